package uk.co.gartaro.rogueotron.behaviours;

import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;

/** Simple behaviour for the boss shields that ensures them circling the boss at the 
 * correct distance.
 * 
 * Extends {@link AIBehaviour}
 */
public class BossShieldBehaviour extends AIBehaviour {

	/** Reference to the physics behaviour */
	private PhysicsBehaviour physics;

	/** This shield's angle */
	private float theta;

	/** This is overridden to return "BOSS_SHIELD" */
	@Override
	public String getName() {
		return "BOSS_SHIELD";
	}

	/** Factory */
	public static BossShieldBehaviour New() {
		return new BossShieldBehaviour();
	}

	/** Positions itself around the parent, based on its angle and the parent's shield rotation */
	@Override
	public void updateDelta(double delta) {
		if (physics == null) {
			physics = (PhysicsBehaviour) go.getBehaviour("PHYSICS");
			if (physics == null) {
				System.out.println("BOSS_SHIELD : Missing physics behaviour\n");
				return;
			}
		}

		physics.dx = 0;
		physics.dy = 0;

		// Velocity has already been cleared, so a shield without a parent stays where it is.
		if (parent == null) {
			return;
		}
		if (parent.go == null) {
			return;
		}

		// Orbit radius is 60. With theta 0 and shieldTheta 0, the shield sits at parent x + 10, y
		// + 70.
		v.set(0, 60);
		v.rotate(theta + parent.shieldTheta);
		go.x = parent.go.x + 20 + v.x - 10;
		go.y = parent.go.y + 20 + v.y - 10;
	}

	Vector2 v = new Vector2(0, 60);

	public BossShieldBehaviour setAngle(float theta) {
		System.out.printf("BOSS SHIELD. Set angle to %s\n", theta);
		this.theta = theta;
		return this;
	}

	/** This is a reference to the parent */
	private BossBehaviour parent;

	public BossShieldBehaviour setParent(BossBehaviour b) {
		parent = b;
		return this;
	}

}
