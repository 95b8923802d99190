/*
 * Chases the object named "player" in bursts. It moves for a random 0.2 to 1.0 seconds, stops for
 * 0.2 to 0.4 seconds, then re-aims with a freshly nudged speed. Its speed limits rise by 5 every 5
 * seconds up to a cap, so a zombie gets faster the longer it lives.
 */
package uk.co.gartaro.rogueotron.behaviours;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.IBehaviour;
import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;

public class ZombieBehaviour extends AIBehaviour{

	
	public String getName(){return "ZOMBIE";}
	
	/**
	 * Starts at 10 to 40, below MINSPEED, so the first clamp raises it to at least 50.
	 */
	private float Speed = MathUtils.random(1, 4) * 10;
	private float MINSPEED = 50f;
	private float MAXSPEED = 80f;
	private static final float TOPSPEED = 140f;
	private GameObject target;
	private PhysicsBehaviour physics;
	
	/**
	 * Shared by every zombie as scratch space and used only within a single update.
	 */
	private static Vector2 myPos = new Vector2();
	private static Vector2 tgtPos = new Vector2();
	
	private float time = 0;
	private float delay = 0;
	
	private float speedupTimer = 5;
	
	@Override
	public void updateDelta(double delta){
		
	    if ( physics == null ){
	    	physics = ((PhysicsBehaviour)go.getBehaviour("PHYSICS"));
			if(physics == null) {
				System.out.println("ZOMBIE : Missing physics behaviour\n");
				return;
			}
	    }
	    
	    time -= delta;
	    delay -=delta;
	    // Counted down during moves and pauses alike, so the speed limits keep rising.
	    speedupTimer -= delta;
	    
	    if(speedupTimer <=0){
	    	// The caps stop MINSPEED at 135 and MAXSPEED at 140.
	    	MINSPEED = Math.min(MINSPEED+5, TOPSPEED -5);
	    	MAXSPEED = Math.min(MAXSPEED+5, TOPSPEED);
	    	
	    	speedupTimer = 5;
	    }
	    
	    // While time is positive, the last velocity is kept.
	    if(time > 0) return;
	    
	    if(delay >0) {
	    	physics.dx = 0;
	    	physics.dy = 0;
	    	return;
	    }
	    
	    time = MathUtils.random(10, 50) * .02f;
	    // delay runs past time, and the gap between the two is the pause.
	    delay = time + MathUtils.random(10,20) * .02f;
	    
	    //nudge Speed by a random amount, then clamp it to the current limits
	    Speed += MathUtils.random(0,20) - 8;
	    
	    // The nudge above adds -8 to +12, so speed tends to drift upward before this clamp.
	    Speed = Math.max(MINSPEED, Math.min(Speed, MAXSPEED));
	    
	    if( target == null) {
	    	target = GameObject.find("player");
	    	if(target == null) return;
	    }
	    
	    myPos.set(go.getPosition2D());
	    tgtPos.set(target.getPosition2D());
	    
	    // Each axis is set independently, so chasing diagonally moves at about 1.41 times Speed.
	    // An axis that is already aligned keeps its previous velocity.
	    if(myPos.x < tgtPos.x) physics.dx = Speed; 
	    if(myPos.x > tgtPos.x) physics.dx = -Speed;
	    if(myPos.y < tgtPos.y) physics.dy = Speed;
	    if(myPos.y > tgtPos.y) physics.dy = -Speed;
	}
	
	
	/**
	 * The next re-aim still nudges and clamps this value.
	 */
	public ZombieBehaviour setSpeed(float speed){
		this.Speed = speed;
		return this;
	}
	
	public static IBehaviour New(){
		return new ZombieBehaviour();
	}
	
}
