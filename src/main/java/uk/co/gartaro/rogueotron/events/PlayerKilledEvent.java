package uk.co.gartaro.rogueotron.events;

import uk.co.gartaro.beerengine.systems.IGameEvent;

/**
 * Carries no data; receiving this event type alone means the player died.
 */
public class PlayerKilledEvent implements IGameEvent {
  // Event for the player being killed
  public PlayerKilledEvent() {

  }
}
