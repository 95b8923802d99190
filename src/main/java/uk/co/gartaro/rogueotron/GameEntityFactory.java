/*
 * Builds every kind of game object the game places in a room: the player and enemies, bullets,
 * walls, doors, keys, text, and the implode and explode effects that bracket spawns and deaths.
 * Each method takes a fresh object from GameObject.get(), sets a name, tags and position, and
 * chains behaviours that give it a sprite, physics, AI and sounds. The per-type lookups getColor,
 * getSize, getTexture, getScale and getColorCycle feed those chains. Wall, door and spawn
 * positions all come from the public ROOM* constants, so changing them moves everything built
 * later. All state is static, including one shared Vector2 that getSize reuses.
 */
package uk.co.gartaro.rogueotron;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.ExplosionBehaviour;
import uk.co.gartaro.beerengine.behaviours.ExplosionBehaviour.Direction;
import uk.co.gartaro.beerengine.behaviours.ImplosionBehaviour;
import uk.co.gartaro.beerengine.behaviours.LifespanBehaviour;
import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TimeoutBehaviour;
import uk.co.gartaro.beerengine.behaviours.TrackedByDirectorBehaviour;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.rogueotron.behaviours.BossBehaviour;
import uk.co.gartaro.rogueotron.behaviours.ComponentAIBehaviour;
import uk.co.gartaro.rogueotron.behaviours.DeathSoundBehaviour;
import uk.co.gartaro.rogueotron.behaviours.DoorBehaviour;
import uk.co.gartaro.rogueotron.behaviours.HitSoundBehaviour;
import uk.co.gartaro.rogueotron.behaviours.HulkBehaviour;
import uk.co.gartaro.rogueotron.behaviours.PlayerControllerBehaviour;
import uk.co.gartaro.rogueotron.behaviours.SpawnerBehaviour;
import uk.co.gartaro.rogueotron.behaviours.SpawnerBehaviour.ISpawnAction;
import uk.co.gartaro.rogueotron.behaviours.ZombieBehaviour;
import uk.co.gartaro.rogueotron.behaviours.aicomponents.BlinkyTargetComponent;
import uk.co.gartaro.rogueotron.behaviours.aicomponents.ClydeTargetComponent;
import uk.co.gartaro.rogueotron.behaviours.aicomponents.CornerSeekerTargetComponent;
import uk.co.gartaro.rogueotron.behaviours.aicomponents.EightWayCannonComponent;
import uk.co.gartaro.rogueotron.behaviours.aicomponents.EnforcerLogicComponent;
import uk.co.gartaro.rogueotron.behaviours.aicomponents.InkyTargetComponent;
import uk.co.gartaro.rogueotron.behaviours.aicomponents.PinkyTargetComponent;
import uk.co.gartaro.rogueotron.behaviours.aicomponents.StandardCannonComponent;
import uk.co.gartaro.rogueotron.behaviours.aicomponents.TargetSeekerLogicComponent;
import uk.co.gartaro.rogueotron.behaviours.aicomponents.ZombieWalkLogicComponent;

public class GameEntityFactory {
	/**
	 * Log tag passed to Gdx.app.log; it is the class's simple name.
	 */
	private static String TAG = GameEntityFactory.class
			.getSimpleName();

	
	/**
	 * Room bounds in world units, with y rising upward: bottom at 0 and top at 480, so the top
	 * wall sits 20 below ROOMTOP. The middle values are half of right and top, and door gaps are
	 * cut 40 either side of them. These are mutable statics, read at each spawn call.
	 */
	public static int ROOMLEFT = 0;
	public static int ROOMTOP = 480;
	public static int ROOMRIGHT = 600;
	public static int ROOMBOTTOM = 0;
	public static int ROOMMIDDLEX = 300;
	public static int ROOMMIDDLEY = 240;
	
	/**
	 * Colour for walls and doors whose lock level is 0. Other levels use getColorForLockLevel, so
	 * that method's own white for level 0 never reaches a wall or door.
	 */
	private static Color doorColor = new Color(0.5f, 0.5f, 0.5f, 1.0f);
	
	/**
	 * Scratch vector that every getSize call overwrites; a value read from it is valid only until
	 * the next call.
	 */
	private static Vector2 _v = new Vector2();
	private static int electrodeCount = 17;
	
	/**
	 * Types handled by the per-type lookups and by Spawn. SpawnBullet builds bullets with a
	 * velocity, which Spawn does not set.
	 */
	public static enum GameEntityType {
		NONE, PLAYER, BULLET, GRUNT, HULK, GRUNT1, GUNGRUNT, PINKENFORCER, CORNERBOMBER, GRUNT5, GRUNT6, GRUNT7, BOSS, BOSS_SHIELD
	}
	
	/**
	 * MIDDLE has no case in the wall and door switches, so passing it spawns nothing.
	 */
	public static enum EDGE {
		LEFT, RIGHT , TOP, BOTTOM, MIDDLE
	}
	
	/**
	 * These SpawnDelayed overloads fill in a zero impact vector and a null spawn action when none
	 * is given. They unpack Vector2 positions into x and y, and all of them end in the
	 * six-argument form.
	 */
	public static GameObject SpawnDelayed(GameEntityType type, Vector2 position, float delay) {
		return SpawnDelayed(type, position, delay, Vector2.Zero, null);
	}

	public static GameObject SpawnDelayed(GameEntityType type, Vector2 position, float delay, Vector2 impactVector) {
		return SpawnDelayed(type, position, delay, impactVector, null);
	}
	public static GameObject SpawnDelayed(GameEntityType type, Vector2 position, float delay, ISpawnAction spawnAction) {
		return SpawnDelayed(type, position.x, position.y, delay, Vector2.Zero, spawnAction);
	}
	
	public static GameObject SpawnDelayed(GameEntityType type, Vector2 position, float delay, Vector2 impactVector, ISpawnAction spawnAction) {
		return SpawnDelayed(type, position.x, position.y, delay, impactVector, spawnAction);
	}
	
	public static GameObject SpawnDelayed(GameEntityType type, float x, float y, float delay) {
		return SpawnDelayed(type, x, y, delay, Vector2.Zero, null);
	}

	public static GameObject SpawnDelayed(GameEntityType type, float x, float y, float delay, Vector2 impactVector) {
		return SpawnDelayed(type, x, y, delay, impactVector, null);
	}

	/**
	 * Builds a placeholder that plays an implosion for delay seconds, in a randomly chosen
	 * horizontal or vertical direction, ending at the type's scale (1 for every type). The
	 * placeholder is not positioned itself; x, y, type and delay go to the SpawnerBehaviour, and
	 * the spawn action is passed on as given, null included. The director tracks the placeholder,
	 * as it does most enemies.
	 */
	public static GameObject SpawnDelayed(GameEntityType type, float x, float y, float delay, Vector2 impactVector, ISpawnAction spawnAction ) {
		TextureRegion t = getTexture(type);
		return GameObject.get()
				.addBehaviour(
						Sprite2DRenderBehaviour.New(t).setColor(getColor(type)).setSize(getSize(type)).setColorCycle(getColorCycle(type)))
				.addBehaviour(
						ImplosionBehaviour.New().setDuration(delay).setEndScale(getScale(type))
								.setDirection(MathUtils.randomBoolean() ? Direction.HORIZONTAL : Direction.VERTICAL))
				.addBehaviour(SpawnerBehaviour.New(type, x, y, delay).setSpawnAction(spawnAction))
				.addBehaviour(TrackedByDirectorBehaviour.New());
	}

	/**
	 * Gives the same implosion visual as SpawnDelayed, but the object is positioned and removed by
	 * a timeout after delay, with no spawner attached.
	 */
	public static GameObject SpawnImplosion(GameEntityType type, float x, float y, float delay, Vector2 impactVector) {
		TextureRegion t = getTexture(type);
		// A nonzero x impact forces a vertical implosion; failing that, a nonzero y impact forces
		// a horizontal one. Only a zero vector keeps the random pick. Example: impact (3, -2)
		// gives VERTICAL, because x is checked first.
		Direction d = MathUtils.randomBoolean() ? Direction.HORIZONTAL : Direction.VERTICAL;
		if (impactVector.x != 0){
			d = Direction.VERTICAL;
		} else if (impactVector.y != 0 ){
			d = Direction.HORIZONTAL;
		}
		

		// Each component is reduced to its sign, and skew is minus the product of the two signs.
		// Impact (3, -2) gives signs 1 and -1 and skew 1; (2, 2) gives -1; any axis-aligned or
		// zero vector gives 0.
		float impactX = impactVector.x < 0 ? -1 : impactVector.x > 0 ? 1 : 0;
		float impactY = impactVector.y < 0 ? -1 : impactVector.y > 0 ? 1 : 0;
		int skew = (int)-(impactY * impactX);


		return GameObject.get()
				.setPosition(x, y).addBehaviour(
						Sprite2DRenderBehaviour.New(t).setColor(getColor(type)).setSize(getSize(type)).setColorCycle(getColorCycle(type)))
				.addBehaviour(
						ImplosionBehaviour.New().setDuration(delay).setEndScale(getScale(type))
								.setDirection(d).setHorizontalSkew(skew)).addBehaviour(TimeoutBehaviour.New().setTimeout(delay));
	}

	/**
	 * Unpacks the position for the float overload.
	 */
	public static GameObject Spawn(GameEntityType type, Vector2 position){
		return Spawn(type, position.x, position.y);
	}
	
	
	/**
	 * Places a door 80 long and 10 thick, centred on the chosen wall and inset 5 units from the
	 * room edge so it sits inside the 20-thick wall strip. Example: TOP puts it at (260, 465),
	 * spanning x 260 to 340 and y 465 to 475, inside the wall's 460 to 480.
	 */
	public static void SpawnDoor(EDGE edge, int lockLevel){
		Color color;
		
		color = lockLevel == 0 ? doorColor : getColorForLockLevel(lockLevel);
		GameObject.get();
		switch (edge){
		case BOTTOM:
			// Doors are static bodies in the "walls" collision group, so they block movement the
			// way walls do; DoorBehaviour receives the lock level.
			GameObject.get()
			.setName("vdoor")
			.addTag("ROOMOBJECT")
			.setPosition(ROOMMIDDLEX - 40, ROOMBOTTOM + 5)
			.addBehaviour(
					Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
							.setSize(80, 10).setColor(color))
			.addBehaviour(
					PhysicsBehaviour.New().setCollisionGroup("walls").setMobile(false).setHitbox(0, 0, 80, 10))
			.addBehaviour(DoorBehaviour.New().setLockLevel(lockLevel));

			break;
		case LEFT:
			// Left and right doors are vertical 10-by-80 bars running from y 200 to 280 and are
			// named "hdoor". Top and bottom doors are 80 by 10 and are named "vdoor".
			GameObject.get()
			.setName("hdoor")
			.addTag("ROOMOBJECT")
			.setPosition(ROOMLEFT + 5, ROOMMIDDLEY - 40)
			.addBehaviour(
					Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
							.setSize(10, 80).setColor(color))
			.addBehaviour(
					PhysicsBehaviour.New().setCollisionGroup("walls").setMobile(false).setHitbox(0, 0, 10, 80))
			.addBehaviour(DoorBehaviour.New().setLockLevel(lockLevel));
			
			break;
		case RIGHT:
			GameObject.get()
			.setName("hdoor")
			.addTag("ROOMOBJECT")
			.setPosition(ROOMRIGHT - 15, ROOMMIDDLEY - 40)
			.addBehaviour(
					Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
							.setSize(10, 80).setColor(color))
			.addBehaviour(
					PhysicsBehaviour.New().setCollisionGroup("walls").setMobile(false).setHitbox(0, 0, 10, 80))
			.addBehaviour(DoorBehaviour.New().setLockLevel(lockLevel));
			
			break;
		case TOP:
			GameObject.get()
			.setName("vdoor")
			.addTag("ROOMOBJECT")
			.setPosition(ROOMMIDDLEX - 40, ROOMTOP - 15)
			.addBehaviour(
					Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
							.setSize(80, 10).setColor(color))
			.addBehaviour(
					PhysicsBehaviour.New().setCollisionGroup("walls").setMobile(false).setHitbox(0, 0, 80, 10))
			.addBehaviour(DoorBehaviour.New().setLockLevel(lockLevel));

			break;
		
		}		
	}

	
	/**
	 * With aperture set, the wall is built as two segments that leave a door gap. Otherwise it is
	 * one solid 20-thick strip along the whole edge. Example: BOTTOM gives a 600-by-20 strip at
	 * (0, 0); RIGHT gives a 20-by-480 strip at (580, 0).
	 */
	public static void SpawnWall(EDGE edge, boolean aperture, int lockLevel){
		if (aperture){
			SpawnOpenWall(edge, lockLevel);
			return;
		}
		
		Color color;
		// Full room span, which is 600 wide and 480 high with the current constants.
		int width = ROOMRIGHT - ROOMLEFT;
		int height = ROOMTOP - ROOMBOTTOM;
		color = lockLevel == 0 ? doorColor : getColorForLockLevel(lockLevel);
		GameObject.get();
		switch (edge){
		case BOTTOM:
			GameObject.get()
			.setName("bottomwall")
			.addTag("ROOMOBJECT")
			.setPosition(ROOMLEFT, ROOMBOTTOM)
			.addBehaviour(
					Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
							.setSize(width, 20).setColor(color))
			.addBehaviour(
					PhysicsBehaviour.New().setCollisionGroup("walls").setMobile(false).setHitbox(0, 0, width, 20));

			break;
		case LEFT:
			GameObject.get()
			.setName("leftwall")
			.addTag("ROOMOBJECT")
			.setPosition(ROOMLEFT, ROOMBOTTOM)
			.addBehaviour(
					Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
							.setSize(20, height).setColor(color))
			.addBehaviour(
					PhysicsBehaviour.New().setCollisionGroup("walls").setMobile(false).setHitbox(0, 0, 20, height));
			
			break;
		case RIGHT:
			GameObject.get()
			.setName("rightwall")
			.addTag("ROOMOBJECT")
			.setPosition(ROOMRIGHT - 20, ROOMBOTTOM)
			.addBehaviour(
					Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
							.setSize(20, height).setColor(color))
			.addBehaviour(
					PhysicsBehaviour.New().setCollisionGroup("walls").setMobile(false).setHitbox(0, 0, 20, height));
			
			break;
		case TOP:
			GameObject.get()
			.setName("topwall")
			.addTag("ROOMOBJECT")
			.setPosition(ROOMLEFT, ROOMTOP - 20)
			.addBehaviour(
					Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
							.setSize(width, 20).setColor(color))
			.addBehaviour(
					PhysicsBehaviour.New().setCollisionGroup("walls").setMobile(false).setHitbox(0, 0, width, 20));

			break;
		}		
	}

	/**
	 * Each edge becomes two 20-thick segments with an 80-unit gap centred on the room's middle,
	 * lining up with the door that SpawnDoor places.
	 */
	public static void SpawnOpenWall(EDGE edge,int lockLevel){
		Color color;
		color = lockLevel == 0 ? doorColor : getColorForLockLevel(lockLevel);
		GameObject.get();
		// Each segment runs from the room edge to 40 short of the middle: width 300 - 40 - 0 = 260
		// and height 240 - 40 - 0 = 200. Example: BOTTOM segments span x 0 to 260 and 340 to 600,
		// leaving 260 to 340 open; LEFT segments span y 0 to 200 and 280 to 480. The far segment
		// fits exactly only while the middle is half the span.
		int width = ROOMMIDDLEX - 40 - ROOMLEFT;
		int height = ROOMMIDDLEY - 40 - ROOMBOTTOM;
		
		switch (edge){
		case BOTTOM:
			GameObject.get()
			.setName("bottomwall")
			.addTag("ROOMOBJECT")
			.setPosition(ROOMLEFT, ROOMBOTTOM)
			.addBehaviour(
					Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
							.setSize(width, 20).setColor(color))
			.addBehaviour(
					PhysicsBehaviour.New().setCollisionGroup("walls").setMobile(false).setHitbox(0, 0, width, 20));
			// The second segment starts 40 past the middle and has the same name as the first.
			GameObject.get()
			.setName("bottomwall")
			.addTag("ROOMOBJECT")
			.setPosition(ROOMMIDDLEX + 40, ROOMBOTTOM)
			.addBehaviour(
					Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
							.setSize(width, 20).setColor(color))
			.addBehaviour(
					PhysicsBehaviour.New().setCollisionGroup("walls").setMobile(false).setHitbox(0, 0, width, 20));

			break;
		case LEFT:
			GameObject.get()
			.setName("leftwall")
			.addTag("ROOMOBJECT")
			.setPosition(ROOMLEFT, ROOMBOTTOM)
			.addBehaviour(
					Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
							.setSize(20, height).setColor(color))
			.addBehaviour(
					PhysicsBehaviour.New().setCollisionGroup("walls").setMobile(false).setHitbox(0, 0, 20, height));
			GameObject.get()
			.setName("leftwall")
			.addTag("ROOMOBJECT")
			.setPosition(ROOMLEFT, ROOMMIDDLEY + 40)
			.addBehaviour(
					Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
							.setSize(20, height).setColor(color))
			.addBehaviour(
					PhysicsBehaviour.New().setCollisionGroup("walls").setMobile(false).setHitbox(0, 0, 20, height));
			
			break;
		case RIGHT:
			GameObject.get()
			.setName("rightwall")
			.addTag("ROOMOBJECT")
			.setPosition(ROOMRIGHT - 20, ROOMBOTTOM)
			.addBehaviour(
					Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
							.setSize(20, height).setColor(color))
			.addBehaviour(
					PhysicsBehaviour.New().setCollisionGroup("walls").setMobile(false).setHitbox(0, 0, 20, height));
			GameObject.get()
			.setName("rightwall")
			.addTag("ROOMOBJECT")
			.setPosition(ROOMRIGHT - 20, ROOMMIDDLEY + 40)
			.addBehaviour(
					Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
							.setSize(20, height).setColor(color))
			.addBehaviour(
					PhysicsBehaviour.New().setCollisionGroup("walls").setMobile(false).setHitbox(0, 0, 20, height));
			
			break;
		case TOP:
			GameObject.get()
			.setName("topwall")
			.addTag("ROOMOBJECT")
			.setPosition(ROOMLEFT, ROOMTOP - 20)
			.addBehaviour(
					Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
							.setSize(width, 20).setColor(color))
			.addBehaviour(
					PhysicsBehaviour.New().setCollisionGroup("walls").setMobile(false).setHitbox(0, 0, width, 20));
			GameObject.get()
			.setName("topwall")
			.addTag("ROOMOBJECT")
			.setPosition(ROOMMIDDLEX + 40, ROOMTOP - 20)
			.addBehaviour(
					Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
							.setSize(width, 20).setColor(color))
			.addBehaviour(
					PhysicsBehaviour.New().setCollisionGroup("walls").setMobile(false).setHitbox(0, 0, width, 20));

			break;
		
		}		

				
	}
	
	/**
	 * Default size is 20 by 20; bullets are 4 by 4 and the boss is 40 by 40. This returns the
	 * shared _v, so a caller that keeps the result sees it change on the next call.
	 */
	private static Vector2 getSize(GameEntityType type) {
		_v.set(20,20);
		switch (type){
		case BULLET :
			_v.set(4,4);
			break;
		case BOSS:
			_v.set(40,40);
			break;
		}
		return _v;
	}

	/**
	 * Only the boss and its shield get a colour-cycling sprite.
	 */
	private static boolean getColorCycle(GameEntityType type) {
		switch (type){
		case BOSS : 
		case BOSS_SHIELD:
			return true;
		default:
			return false;
		}
	}
	
	private static float getScale(GameEntityType type){
		return 1f;
	}
	/**
	 * Each type maps to a fixed library colour, and BOSS, BOSS_SHIELD and NONE fall through to
	 * white. BULLET and CORNERBOMBER share orange; GRUNT1 and GRUNT6 share yellow.
	 */
	private static Color getColor(GameEntityType type) {
		switch (type){
		case PLAYER:
			return Color.WHITE;
		case BULLET:
			return Color.ORANGE;
		case GRUNT:
			return Color.RED;
		case HULK:
			return Color.GREEN;
		case GRUNT1:
			return Color.YELLOW;
		case GUNGRUNT:
			return Color.CYAN;
		case PINKENFORCER:
			return Color.MAGENTA;
		case CORNERBOMBER:
			return Color.ORANGE;
		case GRUNT5:
			return Color.PINK;
		case GRUNT6:
			return Color.YELLOW;
		case GRUNT7:
			return Color.LIGHT_GRAY;
		default:
			return Color.WHITE;
		}
	}

	/**
	 * Every branch returns the blank texture, so types differ on screen only by colour and size.
	 */
	private static TextureRegion getTexture(GameEntityType type) {
		switch (type){
		case PLAYER:
			return ResourceLibrary.blankTx;
		case BULLET:
			return ResourceLibrary.blankTx;
		case GRUNT:
			return ResourceLibrary.blankTx;
		case HULK:
			return ResourceLibrary.blankTx;
		case GRUNT1:
			return ResourceLibrary.blankTx;
		case GUNGRUNT:
			return ResourceLibrary.blankTx;
		case PINKENFORCER:
			return ResourceLibrary.blankTx;
		case CORNERBOMBER:
			return ResourceLibrary.blankTx;
		case GRUNT5:
			return ResourceLibrary.blankTx;
		case GRUNT6:
			return ResourceLibrary.blankTx;
		case GRUNT7:
			return ResourceLibrary.blankTx;
		default:
			return ResourceLibrary.blankTx;
		}
	}

	/**
	 * Every type starts with a name equal to its enum constant, the given position and a sprite;
	 * the switch then adds physics, AI, sounds and director tracking per type. Each case resizes
	 * the sprite it fetches by the "SPRITE" key, so that key must lead to the sprite added just
	 * above. Every current enum value has a case, so default is reached only by values added
	 * later.
	 */
	public static GameObject Spawn(GameEntityType type, float x, float y){
		GameObject g = GameObject.get()
				.setName(type.toString())
				.setPosition(x, y)
				.addBehaviour(
						Sprite2DRenderBehaviour.New(getTexture(type)).setColor(getColor(type)));
		switch (type){
		// NONE gives an object that is marked dead at once and carries only the sprite.
		case NONE:
			g.Alive = false;
			break;
		case BULLET:
			System.out.println("BULLET entity needs movement vector. Use GameEntityFactory.SpawnBullet instead");
			// falls through to PLAYER
		case PLAYER:
			// The player collides in its own "player" group and is steered by the shared
			// controller system. No hit points are set for it here.
			Gdx.app.log(TAG, "Spawning player");
			
			g
			.addBehaviour(
					PhysicsBehaviour.New()
							.setCollisionGroup("player")
							.setDxDy(0, 0)
							.setHitbox(0, 0, 20, 20))
			.addBehaviour(PlayerControllerBehaviour.New(Systems.Controller))
			.addBehaviour(DeathSoundBehaviour.New().setSound(ResourceLibrary.getSound("death-scream")));
			
			((Sprite2DRenderBehaviour)g.getBehaviour("SPRITE")).setSize(20, 20);
			break;
		// The enemy cases share the "enemies" group, a zero starting velocity and a "ROOMOBJECT"
		// tag. Hit points differ: GRUNT 1, GRUNT1 3, PINKENFORCER 4, GUNGRUNT 5, CORNERBOMBER 6,
		// BOSS_SHIELD 20 and BOSS 80. HULK and GRUNT5 to GRUNT7 get no hit points set here.
		case GRUNT:
			g
			.addTag("ROOMOBJECT")
			.addBehaviour(
					PhysicsBehaviour.New()
							.setCollisionGroup("enemies")
							.setDxDy(0, 0)
							.setHitbox(0, 0, 20, 20)
							.setHitPoints(1))
							.addBehaviour(
									ComponentAIBehaviour.New()
											.setLogicComponent(ZombieWalkLogicComponent.New())
											.setTargetComponent(BlinkyTargetComponent.New()))
				.addBehaviour(HitSoundBehaviour.New().setSound(ResourceLibrary.getSound("hit-boing")))
				.addBehaviour(DeathSoundBehaviour.New().setSound(ResourceLibrary.getSound("death-vwipcrash")))
				.addBehaviour(TrackedByDirectorBehaviour.New())
				;
			
			((Sprite2DRenderBehaviour)g.getBehaviour("SPRITE")).setSize(20, 20);
			break;
		// The hulk is 30 by 30 and uses its own behaviour instead of component AI. It gets no
		// death sound and no director tracking.
		case HULK:
			g
			.addTag("ROOMOBJECT")
			.addBehaviour(
					PhysicsBehaviour.New()
							.setCollisionGroup("enemies")
							.setDxDy(0, 0)
							.setHitbox(0, 0, 30, 30))
				.addBehaviour(HulkBehaviour.New())
				.addBehaviour(HitSoundBehaviour.New().setSound(ResourceLibrary.getSound("hit-grunt")))
							;
			
			((Sprite2DRenderBehaviour)g.getBehaviour("SPRITE")).setSize(30, 30);
			break;
		case GRUNT1:
			
			g
			.addTag("ROOMOBJECT")
			.addBehaviour(
					PhysicsBehaviour.New()
							.setCollisionGroup("enemies")
							.setDxDy(0, 0)
							.setHitbox(0, 0, 20, 20)
							.setHitPoints(3))
				.addBehaviour(
						ComponentAIBehaviour.New()
								.setLogicComponent(ZombieWalkLogicComponent.New())
								.setTargetComponent(PinkyTargetComponent.New()))
				.addBehaviour(HitSoundBehaviour.New().setSound(ResourceLibrary.getSound("hit-bounce")))
				.addBehaviour(DeathSoundBehaviour.New().setSound(ResourceLibrary.getSound("death-whoosh")))
				.addBehaviour(TrackedByDirectorBehaviour.New())
				;
			
			((Sprite2DRenderBehaviour)g.getBehaviour("SPRITE")).setSize(20, 20);
			break;
		// GUNGRUNT is the first case with a weapon: a standard cannon, with its logic component
		// given a fire probability of 0.10. The enforcer uses 0.20 with the same cannon, and the
		// corner bomber uses 1.0 with an eight-way cannon.
		case GUNGRUNT:
			g
			.addTag("ROOMOBJECT")
			.addBehaviour(
					PhysicsBehaviour.New()
							.setCollisionGroup("enemies")
							.setDxDy(0, 0)
							.setHitbox(0, 0, 20, 20)
							.setHitPoints(5))
				.addBehaviour(
						ComponentAIBehaviour.New()
								.setLogicComponent(ZombieWalkLogicComponent.New().setFireProbability(0.10f))
								.setTargetComponent(InkyTargetComponent.New())
								.setWeaponComponent(StandardCannonComponent.New()))
				.addBehaviour(HitSoundBehaviour.New().setSound(ResourceLibrary.getSound("hit-bounce2")))
				.addBehaviour(DeathSoundBehaviour.New().setSound(ResourceLibrary.getSound("death-wipe")))
				.addBehaviour(TrackedByDirectorBehaviour.New())
				;
			
			((Sprite2DRenderBehaviour)g.getBehaviour("SPRITE")).setSize(20, 20);
			break;
		case PINKENFORCER:
			g
			.addTag("ROOMOBJECT")
			.addBehaviour(
					PhysicsBehaviour.New()
							.setCollisionGroup("enemies")
							.setDxDy(0, 0)
							.setHitbox(0, 0, 20, 20)
							.setHitPoints(4))
				.addBehaviour(
						ComponentAIBehaviour.New()
								.setLogicComponent(EnforcerLogicComponent.New().setFireProbability(0.20f))
								.setTargetComponent(ClydeTargetComponent.New())
								.setWeaponComponent(StandardCannonComponent.New()))
				.addBehaviour(HitSoundBehaviour.New().setSound(ResourceLibrary.getSound("hit-sadpew")))
				.addBehaviour(DeathSoundBehaviour.New().setSound(ResourceLibrary.getSound("death-squawk")))
				.addBehaviour(TrackedByDirectorBehaviour.New())
				;
			
			((Sprite2DRenderBehaviour)g.getBehaviour("SPRITE")).setSize(20, 20);
			break;
		case CORNERBOMBER:
			g
			.addTag("ROOMOBJECT")
			.addBehaviour(
					PhysicsBehaviour.New()
							.setCollisionGroup("enemies")
							.setDxDy(0, 0)
							.setHitbox(0, 0, 20, 20)
							.setHitPoints(6))
				.addBehaviour(
						ComponentAIBehaviour.New()
								.setLogicComponent(TargetSeekerLogicComponent.New().setFireProbability(1.0f))
								.setTargetComponent(CornerSeekerTargetComponent.New())
								.setWeaponComponent(EightWayCannonComponent.New()))
				.addBehaviour(HitSoundBehaviour.New().setSound(ResourceLibrary.getSound("hit-wibble")))
				.addBehaviour(DeathSoundBehaviour.New().setSound(ResourceLibrary.getSound("hit-squawk2")))
				.addBehaviour(TrackedByDirectorBehaviour.New());
			;
			
			((Sprite2DRenderBehaviour)g.getBehaviour("SPRITE")).setSize(20, 20);
			break;
		// GRUNT5 to GRUNT7 differ only in their death sound. All three use ZombieBehaviour and
		// have no hit sound.
		case GRUNT5:
			g
			.addTag("ROOMOBJECT")
			.addBehaviour(
					PhysicsBehaviour.New()
							.setCollisionGroup("enemies")
							.setDxDy(0, 0)
							.setHitbox(0, 0, 20, 20))
			.addBehaviour(ZombieBehaviour.New())
			.addBehaviour(DeathSoundBehaviour.New().setSound(ResourceLibrary.getSound("hit-squeak")))
			.addBehaviour(TrackedByDirectorBehaviour.New());
			;
			
			((Sprite2DRenderBehaviour)g.getBehaviour("SPRITE")).setSize(20, 20);
			break;
		case GRUNT6:
			g
			.addTag("ROOMOBJECT")
			.addBehaviour(
					PhysicsBehaviour.New()
							.setCollisionGroup("enemies")
							.setDxDy(0, 0)
							.setHitbox(0, 0, 20, 20))
			.addBehaviour(ZombieBehaviour.New())
			.addBehaviour(DeathSoundBehaviour.New().setSound(ResourceLibrary.getSound("hit-squeak2")))
				.addBehaviour(TrackedByDirectorBehaviour.New());
			;
			
			((Sprite2DRenderBehaviour)g.getBehaviour("SPRITE")).setSize(20, 20);
			break;
		case GRUNT7:
			g
			.addTag("ROOMOBJECT")
			.addBehaviour(
					PhysicsBehaviour.New()
							.setCollisionGroup("enemies")
							.setDxDy(0, 0)
							.setHitbox(0, 0, 20, 20))
			.addBehaviour(ZombieBehaviour.New())
			.addBehaviour(DeathSoundBehaviour.New().setSound(ResourceLibrary.getSound("hit-wibble")))
							.addBehaviour(TrackedByDirectorBehaviour.New());
			;
			
			((Sprite2DRenderBehaviour)g.getBehaviour("SPRITE")).setSize(20, 20);
			break;
		// The boss has a 40-by-40 hitbox and 80 hit points, is flagged indestructible, and has a
		// colour-cycling sprite.
		case BOSS:
			g
			.addTag("ROOMOBJECT")
			.addBehaviour(
					PhysicsBehaviour.New()
							.setCollisionGroup("enemies")
							.setDxDy(0, 0)
							.setHitbox(0,0,40,40)
							.setHitPoints(80)
							.setIndestructible(true))
			.addBehaviour(BossBehaviour.New())
				.addBehaviour(HitSoundBehaviour.New().setSound(ResourceLibrary.getSound("death-screamexplode")))
				.addBehaviour(DeathSoundBehaviour.New().setSound(ResourceLibrary.getSound("death-vwipcrash")))
				.addBehaviour(TrackedByDirectorBehaviour.New());
			;
			((Sprite2DRenderBehaviour)g.getBehaviour("SPRITE")).setSize(40, 40).cycleColors();
			break;
		// The shield has no AI behaviour and no director tracking.
		case BOSS_SHIELD:
			g
			.addTag("ROOMOBJECT")
			.addBehaviour(
					PhysicsBehaviour.New()
							.setCollisionGroup("enemies")
							.setDxDy(0, 0)
							.setHitbox(0,0,20,20)
							.setHitPoints(20))
				.addBehaviour(HitSoundBehaviour.New().setSound(ResourceLibrary.getSound("hit-bounce")))
				.addBehaviour(DeathSoundBehaviour.New().setSound(ResourceLibrary.getSound("death-vwipcrash")));
			;
			((Sprite2DRenderBehaviour)g.getBehaviour("SPRITE")).setSize(20, 20).cycleColors();
			break;	
		default:
			break;
		}
		
		return g;
	}
	
	/**
	 * Unpacks both vectors for the float overload.
	 */
	public static GameObject SpawnExplosion(Sprite2DRenderBehaviour r, Vector2 position, Vector2 impactVector){
		return SpawnExplosion(r, position.x, position.y, impactVector.x, impactVector.y);
	}
	/**
	 * The new sprite copies texture, colour, size and colour cycling from the sprite r, so r must
	 * not be null. Direction and skew follow the same impact rules as SpawnImplosion: impact (-4,
	 * 0) gives VERTICAL and skew 0.
	 */
	public static GameObject SpawnExplosion(Sprite2DRenderBehaviour r, float x, float y, float impactX, float impactY){
		Direction d = MathUtils.randomBoolean() ? Direction.HORIZONTAL : Direction.VERTICAL;
		if (0 != impactX){
			d = Direction.VERTICAL;
		} else if (0 != impactY) {
			d = Direction.HORIZONTAL;
		}
		impactX = impactX < 0 ? -1 : impactX > 0 ? 1 : 0;
		impactY = impactY < 0 ? -1 : impactY > 0 ? 1 : 0;
		int skew = (int)-(impactY * impactX);
		
		return GameObject.get()
				.setPosition(x, y)
				.addBehaviour(
						Sprite2DRenderBehaviour.New(r.texture)
									.setColor(r.color)
									.setSize(r.getSize())
									.setColorCycle(r.cycleColors))
				.addBehaviour(
						ExplosionBehaviour.New()
								.setDirection(d)
								.setHorizontalSkew(skew));
	}
	
	private static Rectangle r1 = new Rectangle();
	public static GameObject SpawnBullet(Vector2 position, float dx, float dy, boolean bounce) {
		return SpawnBullet(position.x, position.y, dx ,dy , bounce);
	}

	public static GameObject SpawnBullet(float x, float y, float dx, float dy, boolean bounce) {
		// Rotation is the velocity's angle in degrees. Example: dx 0, dy 5 gives 90; dx -3, dy 0
		// gives 180.
		float rotation = MathUtils.atan2(dy, dx) * MathUtils.radiansToDegrees;
		r1.set(4, -2, 8, 8);
		
		// Player bullets are tagged "ROOMOBJECT" and sit in the "bullets" group, with a 4-by-4
		// hitbox that matches the sprite.
		return GameObject.get()
				.setPosition(x, y).addTag("ROOMOBJECT")
				.addBehaviour(
						PhysicsBehaviour.New().setCollisionGroup("bullets").setDxDy(dx, dy).setHitbox(0, 0, 4, 4))
				.addBehaviour(
						Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
									.setRotation(rotation)
									.setSize(4, 4)
									.setColor(getColor(GameEntityType.BULLET))
									.setScale(getScale(GameEntityType.BULLET)));
	}
	
	public static GameObject SpawnEnemyBullet(Vector2 position, float dx, float dy) {
		return SpawnEnemyBullet(position.x, position.y, dx, dy);
	}
	
	/**
	 * Enemy bullets use the "enemybullets" group, a lifespan of 3 and a 6-by-6 colour-cycling
	 * sprite. Their 4-by-4 hitbox is offset by 1 on each axis, and they carry no "ROOMOBJECT" tag.
	 */
	public static GameObject SpawnEnemyBullet(float x, float y, float dx, float dy){
		return GameObject.get()
				.setPosition(x,y)
				.addBehaviour(
						PhysicsBehaviour.New().setCollisionGroup("enemybullets").setDxDy(dx, dy).setHitbox(1,1, 4, 4))
				.addBehaviour(LifespanBehaviour.New().setLifespan(3))
				.addBehaviour(Sprite2DRenderBehaviour
						.New(ResourceLibrary.blankTx)
						.setSize(6,6)
						.cycleColors()
						);
	}
	/**
	 * Places a text object at (x, y), drawn at the given scale.
	 */
	public static GameObject SpawnMesage(String message, float x, float y, float scale){

		return GameObject.get()
				.setPosition(x, y)
				.addBehaviour(
						TextRenderBehaviour.New(message, scale)
						);
	}	
	
	/**
	 * Returns white for every lock level and depth.
	 */
	public static Color getColorForLockLevelAndDepth(int lockLevel, int depth)
	{
		return Color.WHITE;
		
	}
	
	/**
	 * Lock levels 0 to 6 each have a colour, and any other level, negatives included, is white.
	 * SpawnKey uses the same table, so a key and the doors of its nonzero lock level share a
	 * colour; level 2, for example, is green for both.
	 */
	public static Color getColorForLockLevel(int lockLevel){
		switch (lockLevel){
		case 0:
			return Color.WHITE;
		case 1:
			return Color.RED;
		case 2:
			return Color.GREEN;
		case 3:
			return Color.ORANGE;
		case 4:
			return Color.MAGENTA;
		case 5:
			return Color.CYAN;
		case 6:
			return Color.PINK;
		
		}
		return Color.WHITE;
	}
	
	/**
	 * Depths 0 through 7 each map to a fixed hex colour, and any other depth, negatives included,
	 * takes the default value.
	 */
	public static Color getColor(int depth) {
		switch (depth){
			case 0:
				return Color.valueOf("ffffff");
			case 1:
				return Color.valueOf("d8d8d8");
			case 2:
				return Color.valueOf("c0c0c0");
			case 3:
				return Color.valueOf("a8a8a8");
			case 4:
				return Color.valueOf("909090");
			case 5:
				return Color.valueOf("787878");
			case 6:
				return Color.valueOf("606060");
			case 7:
				return Color.valueOf("484848");
			default:
				return Color.valueOf("303030");
		}
	}
	
	/**
	 * The key is named from its id, so id 2 gives "KEY2", and it is placed at target. It has a
	 * 30-by-30 hitbox in the "powerups" group, plays a sound on death, and, unlike other objects
	 * here, uses the library's "key" texture.
	 */
	public static void SpawnKey(int keyId, Vector2 target){
		GameObject.get()
		.setName(String.format("KEY%d", keyId))
		.setPosition(target)
		.addBehaviour(
				Sprite2DRenderBehaviour
						.New(ResourceLibrary.getTx("key"))
						.setColor(getColorForLockLevel(keyId)))
				.addBehaviour(
						PhysicsBehaviour.New()
								.setCollisionGroup("powerups")
								.setDxDy(0, 0)
								.setHitbox(0, 0, 30, 30))
				.addBehaviour(
						DeathSoundBehaviour.New().setSound(ResourceLibrary.getSound("noises-laser2")));
				
	}

}
