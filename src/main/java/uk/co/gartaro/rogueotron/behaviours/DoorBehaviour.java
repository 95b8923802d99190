package uk.co.gartaro.rogueotron.behaviours;

import uk.co.gartaro.beerengine.behaviours.abstractBehaviour;

/** Marks an object as a door with a lock level
 * 
 * Extends {@link abstractBehaviour}
 */
public class DoorBehaviour extends abstractBehaviour {
	/** This is overridden to return "DOOR" */
	@Override
	public String getName() {
		return "DOOR";
	}

	@Override
	public void register() {
	}
	
	/**
	 * Defaults to 0 until setLockLevel is called.
	 */
	public int lockLevel;
	
	public static DoorBehaviour New(){
		return new DoorBehaviour();
	}
	
	public DoorBehaviour setLockLevel(int value){
		lockLevel = value;
		return this;
	}
}
