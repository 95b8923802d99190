/*
 * Generates maps for seeds 0 to 199 and checks each one's rules: room count and coordinates within
 * the Cartographer's limits, exits that lead back, one locked boss room at the greatest depth, and
 * exactly one key per lock. Seeding MathUtils.random first makes each map reproducible, and every
 * message names the seed. A second test checks that a room's descendant count reaches its parent.
 */
package uk.co.gartaro.rogueotron.mapmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.HashMap;

import org.junit.Test;

public class CartographerTest {

	/**
	 * Used to check that every exit is mutual.
	 */
	private static final Vector2[] DIRECTIONS = { Map.LEFT, Map.RIGHT, Map.UP, Map.DOWN };

	@Test
	public void everyMapKeepsItsRoomCountBossAndKeyRules() {
		for (long seed = 0; seed < 200; seed++) {
			MathUtils.random.setSeed(seed);
			Cartographer cartographer = new Cartographer();
			Map map = cartographer.cartographise();
			String at = "seed " + seed;
			assertTrue(at, map.nodes.size >= cartographer.MIN_ROOMS && map.nodes.size <= cartographer.MAX_ROOMS);
			int deepest = 0, bosses = 0;
			HashMap<Integer, Integer> keys = new HashMap<Integer, Integer>();
			HashMap<Integer, Integer> locks = new HashMap<Integer, Integer>();
			for (Room r : map.nodes) {
				deepest = Math.max(deepest, r.depth);
				assertTrue(at, r.location.x >= cartographer.MIN_X && r.location.x <= cartographer.MAX_X);
				assertTrue(at, r.location.y >= cartographer.MIN_Y && r.location.y <= cartographer.MAX_Y);
				if (r.locklevel > 0) locks.put(r.locklevel, 1);
				for (Vector2 d : DIRECTIONS) {
					Room e = r.exits.get(d);
					// An exit in direction d must lead to a room whose exit in the reverse
					// direction comes back here.
					if (e != null) assertEquals(at, r, e.exits.get(Map.reverse(d)));
				}
				for (String item : r.contents) {
					// Key items read "KEY:n". The number after the four-character prefix must be 1
					// to 6 and must differ from the room's own lock level.
					if (item.startsWith("KEY:")) {
						int key = Integer.parseInt(item.substring(4));
						assertTrue(at, key >= 1 && key <= 6);
						assertNotEquals(at + ": key " + key + " lies behind its own lock", key, r.locklevel);
						keys.merge(key, 1, Integer::sum);
					}
				}
			}
			// A second pass, because the deepest depth is only known once the first pass has
			// finished.
			for (Room r : map.nodes) {
				if (r.contents.contains("BOSS", false)) {
					bosses++;
					assertEquals(at, deepest, r.depth);
					assertTrue(at, r.locklevel > 0);
				}
			}
			assertEquals(at, 1, bosses);
			// A lock with no key counts as 0 through getOrDefault, so it fails just as a duplicate
			// key would.
			for (int lock : locks.keySet()) assertEquals(at + ": keys for lock " + lock, 1, (int) keys.getOrDefault(lock, 0));
		}
	}

	@Test
	public void aRoomsNewDescendantCountReachesItsParent() {
		Map map = new Map();
		Room parent = new Room(map, null, new Vector2(0, 0), 0);
		Room room = new Room(map, parent, new Vector2(1, 0), 1);
		room.setDescendants(3);
		assertEquals(3, parent.getDescendants());
		// Lowering the count from 3 to 1 checks that the parent takes each new value, not only
		// increases.
		room.setDescendants(1);
		assertEquals(1, parent.getDescendants());
	}
}
