/*
 * Weapon strategy that fires one enemy bullet at speed 150 from the parent toward its current
 * target, then plays a laser sound.
 */
package uk.co.gartaro.rogueotron.behaviours.aicomponents;

import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.rogueotron.GameEntityFactory;
import uk.co.gartaro.rogueotron.behaviours.ComponentAIBehaviour;

public class StandardCannonComponent implements AIWeaponComponent {
	Vector2 v = new Vector2();
	@Override
	public void fire(ComponentAIBehaviour parent) {
		v.set(parent.getTarget());
		v.sub(parent.go.getPosition2D());
		// Clamping each axis to [-1,1] before normalising pulls aim toward the eight compass
		// directions; an offset of (300,-5) becomes (1,-1), a diagonal.
		v.x = Math.min(1, Math.max(-1, v.x));
		v.y = Math.min(1, Math.max(-1, v.y));
		v.nor();
		GameEntityFactory.SpawnEnemyBullet(parent.go.x, parent.go.y, v.x*150, v.y*150);
		Systems.Sound.playSound("noises-laser3");
	}

	public static StandardCannonComponent New() {
		return new StandardCannonComponent();
	}
}
