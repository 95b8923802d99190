/*
 * Logic strategy that steers the parent in a straight line toward a target refreshed every 2–5
 * seconds, writing velocity into its PhysicsBehaviour. Speed is re-chosen every 0.2–0.5 seconds
 * from the distance to the target, clamped between the minimum and the lesser of the maximum and
 * top speeds. Shots go through the parent at random, at a rate set by the fire probability.
 */
package uk.co.gartaro.rogueotron.behaviours.aicomponents;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;
import uk.co.gartaro.rogueotron.behaviours.ComponentAIBehaviour;

public class EnforcerLogicComponent implements AILogicComponent {

	private PhysicsBehaviour physics;
	private Vector2 target = new Vector2();
	private float Speed = MathUtils.random(1,4)*10;
	private float MINSPEED = 50;
	private float MAXSPEED = 80;
	/**
	 * Static, so setTopSpeed on any instance changes the cap for all of them.
	 */
	private static float TOPSPEED = 140;
	private float changeSpeedTimer = 0;
	private float retargetTimer = 0;
	private float fireProbability = 0;
	
	@Override
	public void update(double delta, ComponentAIBehaviour parent) {
		if(physics == null) {
			physics = (PhysicsBehaviour) parent.go.getBehaviour("PHYSICS");
			if(physics == null) {
				System.out.println("ENFORCER : Missing physics behaviour\n");
				return;
			}
		}
		changeSpeedTimer -= delta;
		retargetTimer -= delta;
		
		if(retargetTimer < 0) {
			target.set(parent.getTarget());
			retargetTimer = MathUtils.random(2,5);
		}
		
		if(changeSpeedTimer <= 0) { 
			// With limits of 50 and 80, for example, a target 30 away gives 50 and one 200 away
			// gives 80.
			Speed = Math.max(MINSPEED, Math.min(parent.go.getPosition2D().dst(target), Math.min(MAXSPEED, TOPSPEED)));
			changeSpeedTimer = MathUtils.random(0.2f, 0.5f);
		}
		
		Vector2 v = parent.go.getPosition2D().sub(target).nor().mul(-Speed);
		physics.dx = v.x;
		physics.dy = v.y;	
		
		// The per-frame chance is scaled by delta, so fireProbability is roughly shots per second;
		// the default of 0 never fires.
		if(MathUtils.random() < delta*fireProbability) {
			parent.fireWeapon();
		}
	}

	public static EnforcerLogicComponent New() {
		return new EnforcerLogicComponent();
	}

	public float getMINSPEED() {
		return MINSPEED;
	}

	public EnforcerLogicComponent setMINSPEED(float value) {
		this.MINSPEED = value;
		return this;
	}

	public float getMAXSPEED() {
		return MAXSPEED;
	}

	public EnforcerLogicComponent setMAXSPEED(float value) {
		this.MAXSPEED = value;
		return this;
	}

	public static float getTopspeed() {
		return TOPSPEED;
	}

	public EnforcerLogicComponent setTopSpeed(float value) {
		TOPSPEED = value;
		return this;
	}

	public EnforcerLogicComponent setFireProbability(float value) {
		this.fireProbability = value;
		return this;
	}
}
