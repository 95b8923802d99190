/*
 * Logic strategy that walks the parent toward a target in bursts: it moves for 0.2–1.0 seconds,
 * stands still for another 0.2–0.4, then picks a fresh speed and an axis-based direction. The
 * target refreshes every 2–5 seconds, and every 2–5 seconds both speed limits rise by 5, up to the
 * top speed. Random shots go through the parent every frame, whatever the phase.
 */
package uk.co.gartaro.rogueotron.behaviours.aicomponents;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;
import uk.co.gartaro.rogueotron.behaviours.ComponentAIBehaviour;

public class ZombieWalkLogicComponent implements AILogicComponent {

	private PhysicsBehaviour physics;
	private Vector2 target = new Vector2();
	private float Speed = MathUtils.random(1,4)*10;
	private float MINSPEED = 50;
	private float MAXSPEED = 80;
	/**
	 * Static, shared by every instance.
	 */
	private static float TOPSPEED = 140;
	private float time = 0;
	private float delay = 0;
	private float speedupTimer = 5;
	private float retargetTimer = 0;
	private float fireProbability;
	
	
	@Override
	public void update(double delta, ComponentAIBehaviour parent) {
		if(physics == null) {
			physics = (PhysicsBehaviour) parent.go.getBehaviour("PHYSICS");
			if(physics == null) {
				System.out.println("ZOMBIE : Missing physics behaviour\n");
				return;
			}
		}
		if(MathUtils.random() < delta*fireProbability) {
			parent.fireWeapon();
		}
		time -= delta;
		delay -= delta;
		speedupTimer -= delta;
		retargetTimer -= delta;
		if(speedupTimer <= 0) { 
			// Starting from 50/80, for example, the minimum reaches 135 after 17 raises and the
			// maximum reaches 140 after 12.
			MINSPEED = Math.min(MINSPEED +5, TOPSPEED -5);
			MAXSPEED = Math.min(MAXSPEED +5, TOPSPEED);
			speedupTimer = MathUtils.random(2,5);
		}
		if(retargetTimer < 0) {
			target.set(parent.getTarget());
			retargetTimer = MathUtils.random(2,5);
		}
		if(time > 0) {
			return;
		}
		if(delay > 0) {
			physics.dx = 0;
			physics.dy = 0;
			return;
		}
		
		// pick a new direction
		time = ((MathUtils.random(10,50)*0.02f));
		// delay counts down alongside time, so the pause lasts only the extra 0.2–0.4 seconds.
		delay = time+((MathUtils.random(10,20)*0.02f));
		// A random step of -8 to +12 is applied and then clamped, so the initial 10–40 speed is
		// lifted to the minimum.
		Speed += (MathUtils.random(0,20)-8);
		Speed = Math.max(MINSPEED, Math.min(Speed, MAXSPEED));
		Vector2 myPos = parent.go.getPosition2D();
		// On an axis where the positions match, the previous velocity is kept.
		if(myPos.x < target.x) physics.dx = Speed;
		if(myPos.x > target.x) physics.dx =  -Speed;
		if(myPos.y < target.y) physics.dy = Speed;
		if(myPos.y > target.y) physics.dy =  -Speed;
	}

	public static ZombieWalkLogicComponent New() {
		return new ZombieWalkLogicComponent();
	}

	public float getMINSPEED() {
		return MINSPEED;
	}

	public ZombieWalkLogicComponent setMINSPEED(float value) {
		this.MINSPEED = value;
		return this;
	}

	public float getMAXSPEED() {
		return MAXSPEED;
	}

	public ZombieWalkLogicComponent setMAXSPEED(float value) {
		this.MAXSPEED = value;
		return this;
	}

	public static float getTopspeed() {
		return TOPSPEED;
	}

	public ZombieWalkLogicComponent setTopSpeed(float value) {
		TOPSPEED = value;
		return this;
	}

	public ZombieWalkLogicComponent setFireProbability(float f) {
		this.fireProbability = f;
		return this;
	}
}
