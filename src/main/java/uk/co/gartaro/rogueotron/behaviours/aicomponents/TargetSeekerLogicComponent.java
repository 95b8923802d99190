/*
 * Logic strategy that flies the parent toward a target at twice the remaining distance, capped at
 * 400. Once within 30 units, it counts down a timer and, when that expires, fetches a new target
 * and fires. It may also fire at random while in range.
 */
package uk.co.gartaro.rogueotron.behaviours.aicomponents;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;
import uk.co.gartaro.rogueotron.behaviours.ComponentAIBehaviour;

public class TargetSeekerLogicComponent implements AILogicComponent {

	private PhysicsBehaviour physics;
	private Vector2 target = new Vector2();
	private float range = 30;
	private float retargetTimer = 0;
	private float fireProbability = 0;
	private float Speed = MathUtils.random(1,4)*10;
	
	@Override
	public void update(double delta, ComponentAIBehaviour parent) {
		if(physics == null) {
			physics = (PhysicsBehaviour) parent.go.getBehaviour("PHYSICS");
			if(physics == null) {
				System.out.println("ENFORCER : Missing physics behaviour\n");
				return;
			}
		}
		
		// A target of exactly (0,0) counts as unset. Because target components return the origin
		// when no player exists, the component then re-queries every frame and never sets a
		// velocity.
		if(target.equals(Vector2.Zero)) {
			target.set(parent.getTarget());
			retargetTimer = MathUtils.random(3,6);
			return;
		}
		
		if(target.dst(parent.go.getPosition2D()) < range) {
			retargetTimer -= delta;
			if(retargetTimer < 0) {
				target.set(parent.getTarget());
				parent.fireWeapon();
				retargetTimer = MathUtils.random(2,4);
			}
			
			if(MathUtils.random() < delta*fireProbability) {
				parent.fireWeapon();
			}
		}
		// For example, a target 100 units away gives speed 200, and the speed drops as the parent
		// closes in.
		Speed = Math.max(-400, Math.min(400, parent.go.getPosition2D().dst(target)*2f));
		Vector2 v = parent.go.getPosition2D().sub(target).nor().mul(-Speed);
		physics.dx = v.x;
		physics.dy = v.y;	
	}

	public static TargetSeekerLogicComponent New() {
		return new TargetSeekerLogicComponent();
	}

	public TargetSeekerLogicComponent setFireProbability(float value) {
		this.fireProbability = value;
		return this;
	}
}
