/*
 * Plays whole game features through the shared game on its render thread. These cover map and HUD
 * creation, hits and scoring, experience levels, enemy thinking, the widening volley, lives and
 * game over, doors and keys, moving between rooms, the boss fight and saved stats. Most tests set
 * state directly (XP, level, hit points, positions) and step frames with fixed deltas, so a frame
 * count stands for a known time, such as 150 frames at 1/60 s for 2.5 s. One test presses a real
 * key through the robot.
 */
package uk.co.gartaro.rogueotron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static uk.co.gartaro.rogueotron.GameHarness.*;
import static uk.co.gartaro.rogueotron.GameEntityFactory.GameEntityType.*;

import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Properties;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.IController;
import uk.co.gartaro.beerengine.behaviours.IBehaviour;
import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.rogueotron.GameEntityFactory.EDGE;
import uk.co.gartaro.rogueotron.behaviours.ComponentAIBehaviour;
import uk.co.gartaro.rogueotron.behaviours.DoorBehaviour;
import uk.co.gartaro.rogueotron.behaviours.HeartDisplayBehaviour;
import uk.co.gartaro.rogueotron.behaviours.KeyDisplayBehaviour;
import uk.co.gartaro.rogueotron.behaviours.LevelDisplayBehaviour;
import uk.co.gartaro.rogueotron.behaviours.ScoreDisplayBehaviour;
import uk.co.gartaro.rogueotron.behaviours.aicomponents.ZombieWalkLogicComponent;
import uk.co.gartaro.rogueotron.events.EnemyKilledEvent;
import uk.co.gartaro.rogueotron.mapmaker.Cartographer;
import uk.co.gartaro.rogueotron.mapmaker.Map;
import uk.co.gartaro.rogueotron.mapmaker.Room;
import uk.co.gartaro.rogueotron.screens.TitleScreen;
import uk.co.gartaro.rogueotron.systems.GameDirector;
import uk.co.gartaro.rogueotron.systems.WorldData;

public class GameplayTest {

	/**
	 * The four exit directions of a room, used as keys into each room's exits map.
	 */
	private static final Vector2[] DIRECTIONS = { Map.LEFT, Map.RIGHT, Map.UP, Map.DOWN };

	@Before
	public void window() throws Exception {
		start();
	}

	/**
	 * True when any active object has a behaviour of this class or a subclass, whether or not the
	 * object is alive.
	 */
	private static boolean has(Class<?> type) {
		for (GameObject go : GameObject.actives) {
			for (IBehaviour b : go.behaviours) if (type.isInstance(b)) return true;
		}
		return false;
	}

	/**
	 * Counts the alive active objects that have a behaviour under this name.
	 */
	private static int count(String behaviour) {
		int n = 0;
		for (GameObject go : GameObject.actives) if (go.Alive && go.getBehaviour(behaviour) != null) n++;
		return n;
	}

	/**
	 * A body counts as gone once physics no longer holds it, which is how these tests detect a
	 * death.
	 */
	private static boolean gone(PhysicsBehaviour p) {
		return !Systems.Physics.elements.contains(p);
	}

	/** Leaves the current room as LeaveRoom does and enters the given one. */
	private static void enter(GameDirector director, Room room, EDGE edge) {
		// Kills every ROOMOBJECT and clears the enemies before EnterRoom. Ten frames of 0.02 s
		// then let the new room's objects appear and the dead ones be freed.
		for (GameObject g : GameObject.findByTag("ROOMOBJECT")) g.Alive = false;
		clearRoom();
		director.EnterRoom(room.location, edge);
		frames(10, 0.02f);
	}

	@Test
	public void playGeneratesTheMapAndShowsTheRoomTheMinimapAndTheHud() throws Exception {
		GameDirector director = newGame();
		on(() -> {
			Map map = director.map;
			Cartographer rules = new Cartographer();
			// The map's room count must fall within the Cartographer's bounds.
			assertTrue(map.nodes.size >= rules.MIN_ROOMS && map.nodes.size <= rules.MAX_ROOMS);
			assertEquals(map.Entrance.location, director.currentRoom);
			assertTrue(map.Entrance.discovered);
			assertEquals(new Vector2(GameEntityFactory.ROOMMIDDLEX, GameEntityFactory.ROOMMIDDLEY), player().getPosition2D());
			// exits counts the entrance room's exits, which should equal its doors. connectors
			// counts exits room by room, and the minimap should show one marker per room plus one
			// per counted exit.
			int exits = 0, connectors = 0;
			for (Vector2 d : DIRECTIONS) if (map.Entrance.exits.get(d) != null) exits++;
			for (Room r : map.nodes) for (Vector2 d : DIRECTIONS) if (r.exits.get(d) != null) connectors++;
			for (String wall : new String[] { "leftwall", "rightwall", "topwall", "bottomwall" }) {
				assertFalse(wall, GameObject.findAll(wall).isEmpty());
			}
			assertEquals(exits, GameObject.findAll("hdoor").size() + GameObject.findAll("vdoor").size());
			assertEquals(map.nodes.size + connectors, count("ROOMMARKER"));
			assertEquals(1, count("PLAYERMARKER"));
			assertTrue(has(HeartDisplayBehaviour.class) && has(KeyDisplayBehaviour.class)
					&& has(LevelDisplayBehaviour.class) && has(ScoreDisplayBehaviour.class));
		});
	}

	@Test
	public void bulletsTakeHitPointsKillForScoreAndXpAndHulksOnlyStagger() throws Exception {
		GameDirector director = newGame();
		on(() -> {
			clearRoom();
			WorldData world = WorldData.getInstance();
			// Baselines are taken first, so the checks hold whatever state earlier tests left
			// behind.
			int score = world.score, xp = world.XP, kills = director.stats.EnemiesKilled;
			PhysicsBehaviour grunt = physics(still(GRUNT1, 300, 400));
			// GRUNT1 starts with 3 hit points. Each bullet is spawned 8 px inside it, and one
			// 0.001 s frame takes one point.
			for (int hits = 0; hits < 3; hits++) {
				assertEquals(3 - hits, grunt.hitPoints);
				GameEntityFactory.SpawnBullet(grunt.go.x + 8, grunt.go.y + 8, 300, 0, false);
				frames(1, 0.001f);
			}
			assertTrue(gone(grunt));
			// A single kill is expected to add 20 points and 8 XP, and to count in the game stats.
			assertEquals(score + 20, world.score);
			assertEquals(xp + 8, world.XP);
			assertEquals(kills + 1, director.stats.EnemiesKilled);
			assertEquals(score + 20, director.stats.PointsScored);
			assertTrue(count("EXPLOSION") > 0);

			PhysicsBehaviour hulk = physics(still(HULK, 100, 400));
			for (int hits = 0; hits < 3; hits++) {
				// Three hits, each 12 px inside the hulk. The test expects the hulk to survive
				// with dx 900 and no points to be scored.
				GameEntityFactory.SpawnBullet(hulk.go.x + 12, hulk.go.y + 12, 300, 0, false);
				frames(1, 0.001f);
			}
			assertFalse(gone(hulk));
			assertEquals(900, hulk.dx, 0.01);
			assertEquals(score + 20, world.score);
		});
	}

	@Test
	public void xpThresholdsLevelUpRefillLivesAndANewGameStartsAfresh() throws Exception {
		GameDirector director = newGame();
		on(() -> {
			WorldData world = WorldData.getInstance();
			// From 94 XP the kill leaves the level at 0. From 95 it reaches level 1, which refills
			// lives to a new maximum of 3 and sets the level's XP range to 100..200.
			world.XP = 94;
			world.lives = 1;
			director.notifyGameEvent(new EnemyKilledEvent(GRUNT));
			assertEquals(0, world.level);
			world.XP = 95;
			director.notifyGameEvent(new EnemyKilledEvent(GRUNT));
			assertEquals(1, world.level);
			assertEquals(3, world.lives);
			assertEquals(3, world.maxLives);
			assertEquals(100, world.thisLevelXP);
			assertEquals(200, world.nextLevelXP);
			assertEquals(1, director.stats.MaxLevel);
			assertTrue(texts().contains("LEVEL UP!\n"));

			// With 5000 XP, levelling has to stop at the last entry of the level table, with 5
			// lives.
			world.XP = 5000;
			director.notifyGameEvent(new EnemyKilledEvent(GRUNT));
			director.notifyGameEvent(new EnemyKilledEvent(GRUNT));
			assertEquals(world.levels.size - 1, world.level);
			assertEquals(5, world.lives);
		});
		// A new game must reset the level, XP and thresholds, and set lives back to 2.
		newGame();
		on(() -> {
			WorldData world = WorldData.getInstance();
			assertEquals(0, world.level);
			assertEquals(0, world.XP);
			assertEquals(0, world.thisLevelXP);
			assertEquals(100, world.nextLevelXP);
			assertEquals(2, world.lives);
		});
	}

	@Test
	public void enemiesThinkOnceAFrameAndSpeedUpToTheirTopSpeed() throws Exception {
		newGame();
		on(() -> {
			clearRoom();
			ComponentAIBehaviour ai = (ComponentAIBehaviour) GameEntityFactory.Spawn(GRUNT, 300, 400).getBehaviour("COMPONENTAI");
			int[] thoughts = { 0 };
			// The logic is swapped for a counter, so three frames must give exactly three calls.
			ai.setLogicComponent((delta, parent) -> thoughts[0]++);
			frames(3, 0.01f);
			assertEquals(3, thoughts[0]);

			ZombieWalkLogicComponent walk = ZombieWalkLogicComponent.New().setTopSpeed(200);
			try {
				// 300 one-second updates are enough for the walk to reach its top speed of 200 and
				// stay there.
				for (int second = 0; second < 300; second++) walk.update(1, ai);
				assertEquals(200, walk.getMAXSPEED(), 0);
			} finally {
				walk.setTopSpeed(140);
			}
		});
	}

	@Test
	public void theVolleyWidensWithTheLevel() throws Exception {
		StandInPad pad = new StandInPad();
		IController before = on(() -> Systems.Controller);
		on(() -> {
			Controllers.getControllers().add(pad);
			// Made current directly, without being added to Systems.Controllers. Axis 3 fires.
			Systems.Controller = new GamepadController();
		});
		try {
			newGame();
			on(() -> {
				clearRoom();
				int[] levels = { 0, 1, 3, 5, 7 };
				int[] bullets = { 1, 2, 4, 6, 8 };
				for (int i = 0; i < levels.length; i++) {
					WorldData.getInstance().level = levels[i];
					// An idle 0.25 s frame separates the volleys. old holds the bullets already in
					// flight, compared by identity, so only the new volley is counted. Level 0
					// fires 1 bullet and level 7 fires 8.
					pad.axes[3] = 0;
					frames(1, 0.25f);
					Set<PhysicsBehaviour> old = Collections.newSetFromMap(new IdentityHashMap<>());
					old.addAll(group("bullets"));
					pad.axes[3] = 1;
					frames(1, 0.001f);
					int fired = 0;
					for (PhysicsBehaviour b : group("bullets")) if (!old.contains(b)) fired++;
					assertEquals("level " + levels[i], bullets[i], fired);
				}
			});
		} finally {
			on(() -> {
				Controllers.getControllers().removeValue(pad, true);
				Systems.Controller = before;
			});
		}
	}

	@Test
	public void touchesAndBulletsKillThePlayerWhoComesBackWhereTheyEnteredWhileLivesLastThenTheGameIsOver() throws Exception {
		GameDirector director = newGame();
		int played = on(() -> game.aggregateStats.gamesPlayed);
		on(() -> {
			clearRoom();
			Vector2 way = null;
			// way is the last of the entrance's exits in DIRECTIONS order. Moving 350 px across,
			// or 280 px up or down, carries the player out through that exit.
			for (Vector2 d : DIRECTIONS) if (director.map.Entrance.exits.get(d) != null) way = d;
			player().translate(way.x * 350, way.y * 280);
			frames(10, 0.02f);
			clearRoom();
			// Where the player entered this room, and so where they should come back after dying.
			Vector2 entered = player().getPosition2D().cpy();
			WorldData world = WorldData.getInstance();
			assertEquals(2, world.lives);
			PhysicsBehaviour body = physics(player());
			// A grunt on the player's spot kills them on the next frame: the body leaves physics
			// and one life is lost.
			still(GRUNT, player().x, player().y);
			frames(1, 0.001f);
			assertTrue(gone(body));
			assertEquals(1, world.lives);
			clearRoom();
			// 150 frames (2.5 s) allow for the respawn, which is expected at the entry point.
			frames(150, 1 / 60f);
			assertEquals(entered, player().getPosition2D());

			// A motionless enemy bullet 5 px inside the player takes the last life. 250 frames
			// (about 4.2 s) later the director is inactive, and the title screen records one more
			// game played with 2 lives lost.
			GameEntityFactory.SpawnEnemyBullet(player().x + 5, player().y + 5, 0, 0);
			frames(1, 0.001f);
			assertEquals(0, world.lives);
			assertTrue(texts().contains("GAME\nOVER"));
			frames(250, 1 / 60f);
			assertFalse(director.isActive());
		});
		waitUntil(() -> game.getScreen() instanceof TitleScreen, 5);
		assertEquals(2, game.lastGameStats.LivesLost);
		assertEquals(played + 1, game.aggregateStats.gamesPlayed);
	}

	@Test
	public void aClearedRoomOpensItsDoorsAndALockedDoorOpensOnlyWithItsKey() throws Exception {
		GameDirector director = newGame();
		on(() -> {
			Room room = null;
			int lock = 0;
			for (Room r : director.map.nodes) {
				for (Vector2 d : DIRECTIONS) {
					// Picks a room, other than the boss room, with a locked exit; the last one
					// found wins. lock holds that exit's level, which is 1 or more.
					if (r.exits.get(d) != null && r.exits.get(d).locklevel > 0 && !r.contents.contains("BOSS", false)) {
						room = r;
						lock = r.exits.get(d).locklevel;
					}
				}
			}
			enter(director, room, EDGE.MIDDLE);
			// Index 0 counts the locked doors and index 1 the open ones.
			int[] doors = doors(lock);
			assertTrue(doors[0] > 0);
			// Clearing the room opens the unlocked doors and leaves the locked ones in place.
			clearRoom();
			frames(20, 0.02f);
			assertEquals(0, doors(lock)[1]);
			assertEquals(doors[0], doors(lock)[0]);

			// A key of that level at the player's position is picked up on the next frame. It sets
			// keys[lock - 1], since lock levels start at 1, and the locked doors then open.
			GameEntityFactory.SpawnKey(lock, player().getPosition2D());
			frames(1, 0.001f);
			assertTrue(WorldData.getInstance().keys[lock - 1]);
			assertEquals(1, director.stats.KeysCollected);
			frames(20, 0.02f);
			assertEquals(0, doors(lock)[0]);

			// Re-entering brings the locked doors back. Once the room is cleared with the key
			// held, no doors of either kind remain.
			enter(director, room, EDGE.MIDDLE);
			assertEquals(doors[0], doors(lock)[0]);
			clearRoom();
			frames(20, 0.02f);
			assertEquals(0, doors(lock)[0] + doors(lock)[1]);
		});
	}

	/** The doors of the room: locked with the given level, and the unlocked ones. */
	private static int[] doors(int lock) {
		// found[0] counts the live doors at the given lock level and found[1] the unlocked ones.
		// Doors of other lock levels are ignored.
		int[] found = { 0, 0 };
		for (GameObject go : GameObject.actives) {
			DoorBehaviour d = (DoorBehaviour) go.getBehaviour("DOOR");
			if (d != null && go.Alive && (d.lockLevel == lock || d.lockLevel == 0)) found[d.lockLevel == lock ? 0 : 1]++;
		}
		return found;
	}

	@Test
	public void walkingOutThroughADoorEntersTheNextRoomAndMarksItOnTheMinimap() throws Exception {
		GameDirector director = newGame();
		on(() -> {
			clearRoom();
			Room here = director.map.locations.get(director.currentRoom);
			Vector2 way = null;
			for (Vector2 d : DIRECTIONS) if (here.exits.get(d) != null) way = d;
			Room next = here.exits.get(way);
			assertFalse(next.discovered);
			GameObject player = player();
			// Crossing the exit places the player on the opposite side of the next room, 260 px
			// across or 200 px vertically from the middle. For a way of (1, 0), x becomes
			// ROOMMIDDLEX - 260.
			player.translate(way.x * 350, way.y * 280);
			frames(1, 0.001f);
			assertEquals(next.location, director.currentRoom);
			assertTrue(next.discovered);
			assertEquals(GameEntityFactory.ROOMMIDDLEX - way.x * 260, player.x, 0.01);
			assertEquals(GameEntityFactory.ROOMMIDDLEY - way.y * 200, player.y, 0.01);
			frames(10, 0.02f);
			// A room's minimap square is its location times 12 plus (701, 260); for example,
			// location (1, 0) gives (713, 260). The player marker sits at (2, 3) from that point.
			Vector2 square = next.location.cpy().mul(12).add(701, 260);
			boolean shown = false;
			for (GameObject go : GameObject.actives) {
				Sprite2DRenderBehaviour s = (Sprite2DRenderBehaviour) go.getBehaviour("SPRITE");
				if (go.getBehaviour("PLAYERMARKER") != null) assertEquals(square.cpy().add(2, 3), go.getPosition2D());
				if (go.getBehaviour("ROOMMARKER") != null && go.getPosition2D().equals(square)) shown = s.visible;
			}
			assertTrue(shown);
		});
	}

	@Test
	public void theBossIsImmuneUntilItsShieldsOrbitAndItsDeathWinsTheGame() throws Exception {
		GameDirector director = newGame();
		int won = on(() -> game.aggregateStats.GamesWon);
		on(() -> {
			Room bossRoom = null;
			// The boss room must be one of the deepest rooms.
			for (Room r : director.map.nodes) if (r.contents.contains("BOSS", false)) bossRoom = r;
			int deepest = 0;
			for (Room r : director.map.nodes) deepest = Math.max(deepest, r.depth);
			assertEquals(deepest, bossRoom.depth);
			enter(director, bossRoom, EDGE.LEFT);
			// The player's physics is removed so that nothing in the boss room can kill them
			// during the long runs of frames.
			player().removeBehaviour("PHYSICS");
			// After 85 frames (1.7 s) the boss is present and indestructible, so a bullet leaves
			// it at 80 hit points.
			frames(85, 0.02f);
			GameObject boss = GameObject.find("BOSS");
			PhysicsBehaviour body = physics(boss);
			assertTrue(body.indestructible);
			GameEntityFactory.SpawnBullet(boss.x + 18, boss.y + 18, 0, 0, false);
			frames(1, 0.001f);
			assertEquals(80, body.hitPoints);

			// 80 more frames bring ten shields into orbit, and the boss becomes hittable. Each
			// shield is 60 px from the boss, measured between points 10 px inside the shield and
			// 20 px inside the boss.
			frames(80, 0.02f);
			assertEquals(10, GameObject.findAll("BOSS_SHIELD").size());
			assertFalse(body.indestructible);
			for (GameObject shield : GameObject.findAll("BOSS_SHIELD")) {
				assertEquals(60, shield.getPosition2D().add(10, 10).dst(boss.x + 20, boss.y + 20), 0.5);
			}
			// With 1 hit point left, one bullet kills the boss. Within 5 frames the boss and its
			// shields are gone. About 10 s later the win texts show, and after 10 s more the game
			// ends.
			body.hitPoints = 1;
			GameEntityFactory.SpawnBullet(boss.x + 18, boss.y + 18, 0, 0, false);
			frames(5, 0.02f);
			assertTrue(gone(body));
			assertEquals(0, GameObject.findAll("BOSS_SHIELD").size());
			assertTrue(director.stats.BossKilled);
			frames(510, 0.02f);
			assertTrue(texts().containsAll(Arrays.asList("YOU WIN", "THE END?")));
			frames(510, 0.02f);
			assertFalse(director.isActive());
		});
		waitUntil(() -> game.getScreen() instanceof TitleScreen, 5);
		assertTrue(game.lastGameStats.BossKilled);
		assertEquals(won + 1, game.aggregateStats.GamesWon);
	}

	@Test
	public void escapeEndsTheGameAndItsStatsAreSavedForTheNextStart() throws Exception {
		newGame();
		int played = on(() -> game.aggregateStats.gamesPlayed);
		// Puts the pointer over the window so it has the keyboard before Escape is pressed.
		pointAt(300, 240);
		robot().keyPress(KeyEvent.VK_ESCAPE);
		Thread.sleep(100);
		robot().keyRelease(KeyEvent.VK_ESCAPE);
		waitUntil(() -> game.getScreen() instanceof TitleScreen, 8);
		assertEquals(played + 1, game.aggregateStats.gamesPlayed);
		assertTrue(texts().contains((played + 1) + " games played"));

		// Reads the stats back the way the next start would, from an XML properties file whose
		// "stats" and "lastGame" entries hold libGDX JSON.
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(new File(System.getProperty("user.home"), ".prefs/rogueotron-1gam"))) {
			saved.loadFromXML(in);
		}
		Json json = new Json();
		assertEquals(played + 1, json.fromJson(AggregateGameStats.class, saved.getProperty("stats")).gamesPlayed);
		assertEquals(game.lastGameStats.RoomsExplored, json.fromJson(GameStats.class, saved.getProperty("lastGame")).RoomsExplored);
	}
}
