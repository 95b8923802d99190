/*
 * Turns controller input into player movement, shooting and room exits. Each frame the first stick
 * sets the physics velocity and the facing. The second stick fires a volley, whose spread grows
 * with the level, once the cooldown allows. Crossing a room edge tells the game director to leave
 * the room. The physics behaviour is found or added in onRegister, which must run before any
 * update. deactivate stops all of this by making updateDelta return at once.
 */
package uk.co.gartaro.rogueotron.behaviours;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.IController;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.rogueotron.GameEntityFactory;
import uk.co.gartaro.rogueotron.systems.GameDirector;
import uk.co.gartaro.rogueotron.systems.WorldData;

public class PlayerControllerBehaviour extends AIBehaviour {
	
	private IController _controller;
	
	private PhysicsBehaviour physics;
	
	
	public float Speed = 150;
	
	public boolean faceLeft = true;
	public boolean faceFront = true;
	
	public boolean active = true;
	
	public String getName(){return "PLAYERCONTROLLER";}

	private PlayerControllerBehaviour(IController controller){
		_controller = controller;
	}
	
	public static PlayerControllerBehaviour New(IController controller){
		return new PlayerControllerBehaviour(controller);
	}

	@Override
	public void onRegister(){
		// Reuses an existing PHYSICS behaviour and adds a new one only when none is found.
		physics = ((PhysicsBehaviour)go.getBehaviour("PHYSICS"));
		if(physics == null){
			physics = PhysicsBehaviour.New();
			go.addBehaviour(physics);
		}
	}
	
	
	private float fireDelay = 0;
	private float fireRate = 5;
	/**
	 * Copied from the fire stick every frame, then normalised in place by Fire.
	 */
	Vector2 fireDirection = new Vector2(-1,0);// initial direction
	
	public Vector2 facing = new Vector2();
	
	private Vector2 moveStick = new Vector2();
	private Vector2 fireStick = new Vector2();
	
	@Override
	public void updateDelta(double delta){
		
		if(!active) return;
		
		moveStick.set(_controller.stick1());
		fireStick.set(_controller.stick2());
		
		Vector2 direction = moveStick;
		
		//left stick determines character movement direction
		if(direction.len() > 0) {
			// Updated only while moving, so facing keeps the last non-zero direction after the
			// stick is released.
			facing.set(direction);
		}
		
		physics.dx = Speed * direction.x;
		physics.dy = Speed * direction.y;
		
		//calculate how frequent characters shoot
		fireDelay-=delta;
		
		// A zero fire stick never fires. With fireRate 5, the cooldown allows at most one volley
		// every 0.2 seconds.
		fireDirection.set(fireStick);
		
		//shoot in the direction of the fire stick
		if(fireDirection.len2() >0 && fireDelay <= 0){
			float dx= fireDirection.x;
			float dy = fireDirection.y;
			float x = go.x +10;
			float y = go.y + 10;
			
			// Shifts the muzzle from the 10,10 offset by 8 pixels horizontally and 2 pixels
			// vertically towards the aim.
			if(dx < 0) x-=8;
			if(dx > 0) x+=8;
			if(dy < 0) y-=2;
			if(dy > 0) y+=2;
			
			Fire(x,y, fireDirection);
		}
		
		//leave the room when the player walks off one of its edges
		GameDirector director = (GameDirector)Systems.Director;
		
		// Left and bottom exits wait until the hitbox's far edge is past the boundary, while right
		// and top exits test the object's origin.
		if(go.x + physics.hitBox.x + physics.hitBox.width < GameEntityFactory.ROOMLEFT) director.LeaveRoom(GameEntityFactory.EDGE.LEFT);
		if(go.x > GameEntityFactory.ROOMRIGHT) director.LeaveRoom(GameEntityFactory.EDGE.RIGHT);
		if(go.y + physics.hitBox.y + physics.hitBox.height< GameEntityFactory.ROOMBOTTOM) director.LeaveRoom(GameEntityFactory.EDGE.BOTTOM);
		if(go.y > GameEntityFactory.ROOMTOP) director.LeaveRoom(GameEntityFactory.EDGE.TOP);
	}
	
	Vector2 forward = new Vector2();
	Vector2 left = new Vector2();
	Vector2 right = new Vector2();
	Vector2 back = new Vector2();
	Vector2 tmp = new Vector2();
	Vector2 tmp2 = new Vector2();
	Vector2 tmp3 = new Vector2();
	
	private void Fire(float x, float y,Vector2 v){
		
		float rotation = MathUtils.atan2(v.y, v.x)* MathUtils.radiansToDegrees;
		float leftRotation = rotation - 90;
		float rightrotation = rotation + 90;
		float backRotation = rotation + 180;
		
		v.nor();
		forward.set(v).nor();
		// left is the aim rotated 90 degrees anticlockwise; right is the aim rotated 90 degrees
		// clockwise.
		left.set(-v.y,v.x).nor();
		right.set(v.y,-v.x).nor();
		back.set(-v.x,-v.y).nor();
		
		// A 4-pixel sideways offset that separates each pair of parallel shots.
		tmp.set(left).mul(4);
		
		// The point halfway between two unit perpendicular vectors has length about 0.707, so
		// these diagonal shots travel at roughly 212 instead of 300.
		tmp2.set(forward).lerp(left, .5f);
		tmp3.set(forward).lerp(right, .5f);
		
		// The case is (level+3)/2 with integer division, clamped to 1..6. Level 1 or 2 gives 2,
		// level 3 gives 3, level 9 or above gives 6, and level 0 or below gives 1. Cases 1 to 6
		// fire 1, 2, 4, 6, 8 and 8 bouncing bullets.
		boolean bounce = false;
		float BULLETSPEED = 300;
		//weapon spread grows with the player level; higher levels fall through to add the lower levels' shots
		switch(Math.min(Math.max(1,(WorldData.getInstance().level+3)/2), 6)){
		case 1:
			GameEntityFactory.SpawnBullet(x, y, v.x * BULLETSPEED, v.y * BULLETSPEED, bounce);
			break;
		// Falls through to case 5 with bouncing switched on for every bullet spawned below.
		case 6: bounce = true;
		case 5: 
			GameEntityFactory.SpawnBullet(x + tmp.x, y + tmp.y, back.x * BULLETSPEED, back.y * BULLETSPEED, bounce);
			GameEntityFactory.SpawnBullet(x - tmp.x, y - tmp.y, back.x * BULLETSPEED, back.y * BULLETSPEED, bounce);
		case 4:
			GameEntityFactory.SpawnBullet(x, y, left.x * BULLETSPEED, left.y * BULLETSPEED, bounce);
			GameEntityFactory.SpawnBullet(x, y, -left.x * BULLETSPEED, -left.y * BULLETSPEED, bounce);
		case 3:
			GameEntityFactory.SpawnBullet(x, y, tmp2.x * BULLETSPEED, tmp2.y * BULLETSPEED, bounce);
			GameEntityFactory.SpawnBullet(x, y, tmp3.x * BULLETSPEED, tmp3.y * BULLETSPEED, bounce);
		case 2:
			GameEntityFactory.SpawnBullet(x + tmp.x, y + tmp.y, v.x * BULLETSPEED, v.y * BULLETSPEED, bounce);
			GameEntityFactory.SpawnBullet(x - tmp.x, y - tmp.y, v.x * BULLETSPEED, v.y * BULLETSPEED, bounce);
			break;
		default:
			break;
		}
		
		// The cooldown restarts after each volley.
		fireDelay = 1f/fireRate;
		
		Systems.Sound.add(ResourceLibrary.getSound("shot-shoot3"));
		
	}	

	public PlayerControllerBehaviour deactivate() {
		active = false;
		return this;
	}
	
}
