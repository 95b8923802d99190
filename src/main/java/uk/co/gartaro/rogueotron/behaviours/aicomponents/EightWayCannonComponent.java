/*
 * Weapon strategy that fires eight enemy bullets at speed 150 in a ring around the parent, then
 * plays a laser sound.
 */
package uk.co.gartaro.rogueotron.behaviours.aicomponents;

import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.rogueotron.GameEntityFactory;
import uk.co.gartaro.rogueotron.behaviours.ComponentAIBehaviour;

public class EightWayCannonComponent implements AIWeaponComponent {
	Vector2 v = new Vector2();
	@Override
	public void fire(ComponentAIBehaviour parent) {
		// Reset on each call; rotating 45 degrees after each shot aims the bullets at 0, 45, … 315
		// degrees.
		v.set(1, 0);
		for(int i=0; i < 8; i++) {
			GameEntityFactory.SpawnEnemyBullet(parent.go.x, parent.go.y, v.x*150, v.y*150);
			v.rotate(45f);
		}
		Systems.Sound.playSound("noises-laser1");
	}

	public static EightWayCannonComponent New() {
		return new EightWayCannonComponent();
	}
}
