package uk.co.gartaro.rogueotron.events;

import uk.co.gartaro.beerengine.systems.IGameEvent;

/**
 * Carries the name of the collected powerup, exactly as passed in.
 */
public class PowerupCollectedEvent implements IGameEvent {
  public String name;

  // Event for the player collecting a powerup
  public PowerupCollectedEvent(String name) {
    this.name = name;
  }
}
