package uk.co.gartaro.rogueotron.events;

import uk.co.gartaro.beerengine.systems.IGameEvent;

/**
 * Carries no data; receiving this event type alone means the boss was killed.
 */
public class BossKilledGameEvent implements IGameEvent {
  // Event for killing the boss
  public BossKilledGameEvent() {

  }
}
