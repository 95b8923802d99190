/*
 * Wanders the object in one of four axis directions at a fixed speed, picking a new random
 * direction whenever a countdown expires. The physics behaviour is looked up on the first update,
 * and if it is missing every update prints a message and returns. Once it is found, each frame
 * overwrites its velocity from the current direction.
 */
package uk.co.gartaro.rogueotron.behaviours;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;

public class HulkBehaviour extends AIBehaviour{


	public String getName(){return "HULK";}
	
	private float Speed = 40f; 
	
	private PhysicsBehaviour physics;
	
	public static HulkBehaviour New(){
		return new HulkBehaviour();
	}
	
	/**
	 * The first change comes after 0.2 to 1.0 seconds (10..50 times 0.02). Until then the
	 * direction is zero, so the object stands still.
	 */
	private float timer = MathUtils.random(10, 50) * .02f;
	private Vector2 direction = new Vector2();
	
	@Override
	public void updateDelta(double delta){
		
		
	    if ( physics == null ){
	    	physics = ((PhysicsBehaviour)go.getBehaviour("PHYSICS"));
			if(physics == null) {
				System.out.println("HULK : Missing physics behaviour\n");
				return;
			}
	    }
		
		
		timer -= delta;
		if(timer <=0){
			// Later intervals are twice as long, 0.4 to 2.0 seconds.
			timer = MathUtils.random(10, 50) * .04f; 
			
			if(MathUtils.randomBoolean()){
				boolean right = MathUtils.randomBoolean();
				direction.set(right?1:-1,0);
			} else {
				boolean up = MathUtils.randomBoolean();
				direction.set(0,up?1:-1);
			}
		}
		
		physics.dx = direction.x* Speed;
		physics.dy = direction.y* Speed;
		
		
	}
	
	
}
