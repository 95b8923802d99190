/*
 * A one-shot timed spawner. When attached, the object is moved to the given position and starts
 * counting down its delay. When the delay runs out, it spawns the chosen entity type at its own
 * position, runs the optional spawn action on the result and marks itself dead. The Alive check
 * means the spawn happens only once, even if updates continue after that.
 */
package uk.co.gartaro.rogueotron.behaviours;

import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.rogueotron.GameEntityFactory;

public class SpawnerBehaviour extends AIBehaviour {

	private GameEntityFactory.GameEntityType type;
	private Vector2 position = new Vector2();
	private  float delay;
	
	//optional action run on the spawned object
	public interface ISpawnAction {
		public void invoke(GameObject spawned);
	}
	
	private ISpawnAction spawnAction;
	
	private SpawnerBehaviour(GameEntityFactory.GameEntityType type, Vector2 position, float delay){
		this.type = type;
		// Copies the vector, so later changes to the caller's vector do not move the spawner.
		this.position.set(position);
		this.delay = delay;
	}
	
	private SpawnerBehaviour(GameEntityFactory.GameEntityType type, float x, float y, float delay){
		this.type = type;
		this.position.set(x,y);
		this.delay = delay;
	}
	
	@Override
	public void onSetObject() {
		go.setPosition(position);
	}
	
	@Override
	public String getName(){return "SPAWNER";}
	
	@Override
	public void updateDelta(double delta){
		delay-=delta;
		
		// A delay of zero or less spawns on the first update.
		if(delay <=0 && go.Alive){
			GameObject spawned = GameEntityFactory.Spawn(type, go.x, go.y);
			
			if(spawnAction != null) 
				spawnAction.invoke(spawned);
			
			go.Alive = false;
		}
	}
	
	public static SpawnerBehaviour New(GameEntityFactory.GameEntityType type, Vector2 position, float delay){
		return new SpawnerBehaviour(type, position, delay);
	}
	
	public static SpawnerBehaviour New(GameEntityFactory.GameEntityType type, float x, float y, float delay){
		return new SpawnerBehaviour(type, x,y, delay);
	}

	/**
	 * Must be set before the delay runs out, or the action is not applied.
	 */
	public SpawnerBehaviour setSpawnAction(ISpawnAction spawnAction){
		this.spawnAction = spawnAction;
		
		return this;
	}
	
}
