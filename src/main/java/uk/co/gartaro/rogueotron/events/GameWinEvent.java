package uk.co.gartaro.rogueotron.events;

import uk.co.gartaro.beerengine.systems.IGameEvent;

/**
 * Carries no data; receiving this event type alone signals a win.
 */
public class GameWinEvent implements IGameEvent {
  // Event for winning the game
  public GameWinEvent() {

  }
}
