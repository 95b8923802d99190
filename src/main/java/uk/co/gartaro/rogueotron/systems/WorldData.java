/*
 * Singleton holding the player's run state: level, lives, XP, the current level's XP window, score
 * and six key flags. It also holds two fixed tables: XP and score per enemy type, and the minimum
 * XP and lives cap for each player level. The constructor fills both tables once. create builds
 * the instance on its first call and resets the run state on every call, and getInstance calls
 * create only when no instance exists yet.
 */
package uk.co.gartaro.rogueotron.systems;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

import uk.co.gartaro.rogueotron.GameEntityFactory;
import uk.co.gartaro.rogueotron.GameEntityFactory.GameEntityType;

public class WorldData {
	private static WorldData instance = null;
	
	//level/progression 
	public int level;
	public int lives;
	public int maxLives;
	public int XP;
	/**
	 * After reset these bound the current level's XP range, 0 to 100.
	 */
	public int thisLevelXP=0;
	public int nextLevelXP=0;
	public int score;
	
	public class EnemyValue{
		public final int XP;
		public final int Score;
		public EnemyValue(int xp,int score){
			XP=xp;
			Score=score;
		}
	}
	
	//value of enemies (XP/Score when destroyed)
	public ArrayMap<GameEntityType, EnemyValue> enemyValues = new ArrayMap<GameEntityFactory.GameEntityType, EnemyValue>();
	
	public class PlayerLevel{
		public int minXP;
		public int maxLives;
		public PlayerLevel(int xp,int lives){
			minXP=xp;
			maxLives=lives;
		}
	}
	
	/**
	 * The list index is the player level, and minXP rises with it; reset reads entries 0 and 1.
	 */
	public Array<PlayerLevel> levels = new Array<PlayerLevel>();
	
	//keys counter
	public boolean[] keys = new boolean[6];
	
	private WorldData(){
		// create and getInstance discard the result of new and read instance instead, so this
		// assignment is what makes the object reachable.
		if (instance==null) {
			instance = this;
		}
	
		//Set up enemy values
		enemyValues.put(GameEntityType.GRUNT, new EnemyValue(5,10));
		enemyValues.put(GameEntityType.GRUNT1, new EnemyValue(8,20));
		enemyValues.put(GameEntityType.GUNGRUNT, new EnemyValue(8,20));
		enemyValues.put(GameEntityType.PINKENFORCER, new EnemyValue(15,50));
		enemyValues.put(GameEntityType.CORNERBOMBER, new EnemyValue(15,50));
		enemyValues.put(GameEntityType.GRUNT5, new EnemyValue(5,10));
		enemyValues.put(GameEntityType.GRUNT6, new EnemyValue(5,10));
		enemyValues.put(GameEntityType.GRUNT7, new EnemyValue(5,10));
		
		
		//Set up level details
		levels.add(new PlayerLevel(0, 2));
		levels.add(new PlayerLevel(100, 3));
		levels.add(new PlayerLevel(200, 3));
		levels.add(new PlayerLevel(300, 4));
		levels.add(new PlayerLevel(500, 4));
		levels.add(new PlayerLevel(800, 4));
		levels.add(new PlayerLevel(1300, 5));
		levels.add(new PlayerLevel(2100, 5));
		levels.add(new PlayerLevel(3400, 5));
	}
	
	/**
	 * A repeated call keeps the existing tables and only resets the run state.
	 */
	public static void create(){
		if (instance==null) new WorldData();
		instance.reset();
	}
	
	public void reset(){
		int startlevel=0;
		level=startlevel;
		// Starting lives come from the first PlayerLevel entry, which is 2, and the XP bar runs to
		// the second entry's minXP; levels must hold at least two entries before reset runs.
		lives=levels.get(startlevel).maxLives;
		maxLives=lives;
		XP=0;
		thisLevelXP=levels.get(startlevel).minXP;
		nextLevelXP=levels.get(startlevel+1).minXP;
		score=0;
		
		// Clears every key flag so keys gained in a previous run do not carry over.
		for (int i=0; i<keys.length; i++) keys[i]=false;
	}

	public static WorldData getInstance() {
		if (instance==null) create();
		return instance;
	}
}
