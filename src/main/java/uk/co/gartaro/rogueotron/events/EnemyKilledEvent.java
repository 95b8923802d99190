/*
 * Game event that carries the type of enemy that was killed; the type is stored as passed in,
 * unchecked.
 */
package uk.co.gartaro.rogueotron.events;

import uk.co.gartaro.beerengine.systems.IGameEvent;
import uk.co.gartaro.rogueotron.GameEntityFactory;

public class EnemyKilledEvent implements IGameEvent {
  public GameEntityFactory.GameEntityType enemyType;

  // Event for killing an enemy
  public EnemyKilledEvent(GameEntityFactory.GameEntityType enemyType) {
    this.enemyType = enemyType;
  }
}
