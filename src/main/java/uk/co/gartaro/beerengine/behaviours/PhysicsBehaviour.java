/*
 * Collision data for a GameObject: dx,dy, a hitbox, a collision group, hit points and an
 * indestructible flag, all set through chained setters. register adds the behaviour to
 * Systems.Physics, and unRegister removes it and clears go, so the GameObject link is gone
 * afterwards.
 */
package uk.co.gartaro.beerengine.behaviours;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.systems.Systems;

public class PhysicsBehaviour extends abstractBehaviour{
	public float dx,dy;
	public boolean mobile = true;
	public Rectangle hitBox = new Rectangle(); 
	public String collisionGroup = "default";
	public int hitPoints = 1;
	public boolean indestructible = false;
	
	@Override
	public String getName() {
		return "PHYSICS";
	} 
	
	public static PhysicsBehaviour New(){ return new PhysicsBehaviour(); }
	
	/**
	 * getDxDy returns this one reused vector, so a caller that keeps the value must copy it before
	 * the next call.
	 */
	private Vector2 v = new Vector2();
	
	public Vector2 getDxDy(){
		v.set(dx,dy);
		return v;
	}
	
	public PhysicsBehaviour setDxDy(float dx,float dy){
		this.dx = dx;
		this.dy = dy;
		return this;
	}
	
	public PhysicsBehaviour setDxDy(Vector2 vector){
		this.dx = vector.x;
		this.dy = vector.y;
		return this;
	}
	
	
	public PhysicsBehaviour setCollisionGroup(String newGroup){ collisionGroup = newGroup; return this; };
	
	/**
	 * Copies r's values into the existing hitBox, so later changes to r do not affect it.
	 */
	public PhysicsBehaviour setHitbox(Rectangle r){ hitBox.set(r); return this; }
	
	public PhysicsBehaviour setHitbox(float x, float y,float w,float h){ hitBox.set(x,y,w,h); return this; }
	
	public PhysicsBehaviour setMobile(boolean mobile){ this.mobile = mobile; return this; }
	
	public PhysicsBehaviour setHitPoints(int value){ 
		hitPoints = value;
		return this;
	}
	
	public PhysicsBehaviour setIndestructible(boolean b){
		indestructible = b;
		return this;
	}
	
	@Override
	public void register() {
		Systems.Physics.add(this);		
	}

	@Override
	public void unRegister(){
		Systems.Physics.remove(this);
		go = null;
	}


}
