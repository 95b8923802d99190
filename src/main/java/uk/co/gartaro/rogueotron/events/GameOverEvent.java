package uk.co.gartaro.rogueotron.events;

import uk.co.gartaro.beerengine.systems.IGameEvent;

/**
 * Carries no data; receiving this event type alone signals game over.
 */
public class GameOverEvent implements IGameEvent {
  // Event for the game being over
  public GameOverEvent() {

  }
}
