package uk.co.gartaro.rogueotron.mapmaker;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import java.util.Arrays;

import uk.co.gartaro.rogueotron.GameEntityFactory;

/**
 * Grows a random room tree, puts the boss in the deepest leaf, chains locked doors and keys back
 * towards the entrance, then adds enemies.
 */
public class Cartographer {
  public final int MIN_DEPTH = 5;
  public final int MAX_DEPTH = 18;
  public final int MIN_ROOMS = 20;
  public final int MAX_ROOMS = 30;
  /**
   * Bounds are inclusive: x runs -8..7 and y -5..5.
   */
  public final int MAX_X = 7;
  public final int MIN_X = -8;
  public final int MAX_Y = 5;
  public final int MIN_Y = -5;

  private Map _map;
  private Array<String> enemies = new Array<>();
  /**
   * locks[i] is true once key id i+1 is used.
   */
  private boolean locks[] = new boolean[6];

  private class EnemyData {
    public int value;
    public GameEntityFactory.GameEntityType name;

    public EnemyData(int value, GameEntityFactory.GameEntityType name) {
      this.value = value;
      this.name = name;
    }
  }

  private Array<EnemyData> enemyList = new Array<>();

  public Cartographer() {
    enemyList.add(new EnemyData(1, GameEntityFactory.GameEntityType.GRUNT));
    enemyList.add(new EnemyData(2, GameEntityFactory.GameEntityType.HULK));
    enemyList.add(new EnemyData(2, GameEntityFactory.GameEntityType.GRUNT1));
    enemyList.add(new EnemyData(3, GameEntityFactory.GameEntityType.GUNGRUNT));
    enemyList.add(new EnemyData(4, GameEntityFactory.GameEntityType.PINKENFORCER));
    enemyList.add(new EnemyData(4, GameEntityFactory.GameEntityType.CORNERBOMBER));
    enemies.add("GRUNT");
    enemies.add("HULK");
    enemies.add("GRUNT1");
    enemies.add("GRUNT2");
    enemies.add("GRUNT3");
  }

  public Map cartographise() {
    System.out.println("Cartographer : Cartographising");
    _map = new Map();
    Vector2 startLocation = new Vector2(MathUtils.random(MIN_X, MAX_X), MathUtils.random(MIN_Y, MAX_Y));
    // The entrance is the depth-0 root; random rooms are then extended until MIN_ROOMS exist.
    _map.Entrance = new Room(_map, null, startLocation, 0);

    // Create some rooms
    while (_map.nodes.size < MIN_ROOMS)
      extend(_map.nodes.get(MathUtils.random(_map.nodes.size - 1)));

    // Let's find the most remote room
    Room deepest = null;
    // A depth-0 leaf is never picked, so deepest stays null only if no leaf lies below the
    // entrance.
    int depth = 0;
    for (Room node : _map.leaves) {
      if (node.depth > depth) {
        deepest = node;
        depth = node.depth;
      }
    }

    if (deepest == null) {
      System.out.printf("Could not find deepest leaf\n");
      return _map;
    }

    // Initialise array for locks
    for (int i = 0; i < locks.length; i++) {
      locks[i] = false;
    }
    locksUsed = 0;

    // We have a deepest room, let's put the boss in it
    deepest.contents.add("BOSS");

    // Lock the door to it
    int keyId = lockRoom(deepest);

    // Now place the key somewhere in the map
    Room room = placeKey(keyId);

    // Now we find the next room to lock, climbing back up the tree
    while (room.depth > 0 && locksUsed < locks.length) {
      room = getAncestor(room);
      if (room.depth == 0) break;

      // Lock this room
      keyId = lockRoom(room);

      // Place that key in the unlocked area
      room = placeKey(keyId);
    }

    // Now let's put some enemies in the rooms
    for (Room r : _map.nodes) populate(r);

    return _map;
  }

  // Helper to find an ancestor room
  private Room getAncestor(Room room) {
    if (room.parent == null) {
      System.out.printf("getAncestor(): At root. Location %s, depth %s\n", room.location, room.depth);
      return room;
    }

    // Each level has a 1 in 8 chance to force a further climb; at depth 4 that is about 41%.
    boolean goUp = false;
    System.out.printf("Finding ancestor of %s at depth %d :", room.location, room.depth);
    for (int i = 0; i < room.depth; i++) {
      if (MathUtils.randomBoolean() == true && MathUtils.randomBoolean() == true && MathUtils.randomBoolean()) {
        goUp = true;
      }
    }

    if (goUp) {
      System.out.printf("Ascending tree to %s\n", room.parent.location);
    } else {
      System.out.printf("Returning parent %s\n", room.parent.location);
    }

    return goUp ? getAncestor(room.parent) : room.parent;
  }

  private int locksUsed = 0;

  // Helper to place a key
  public Room placeKey(int keyId) {
    // Deepest unlocked depth, or one shallower half the time; the entrance if no unlocked room has
    // that depth.
    int maxDepth = getUnlockedDepth();
    // Sometimes use a depth one level shallower
    if (maxDepth > 1) {
      maxDepth = MathUtils.random(maxDepth - 1, maxDepth);
    }

    Room room = getUnlockedRoom(maxDepth);

    if (room == null) {
      room = _map.Entrance;
    }

    System.out.printf("Adding key %s to room %s\n", keyId, room.location);
    room.contents.add(String.format("KEY:%s", keyId));

    return room;
  }

  private Room getUnlockedRoom(int depth) {
    Array<Room> candidates = new Array<Room>();
    for (Room r : _map.nodes)
      if (r.depth == depth && r.locklevel == 0) candidates.add(r);

    if (candidates.size == 0) return null;

    return candidates.get(MathUtils.random(candidates.size - 1));
  }

  // Helper to find the greatest depth of any unlocked room
  private int getUnlockedDepth() {
    int depth = 0;
    for (Room node : _map.nodes)
      if (node.depth > depth && node.locklevel == 0) depth = node.depth;
    return depth;
  }

  // Helper to lock a room
  public int lockRoom(Room room) {
    System.out.printf("Locking room %s\n", room.location);
    System.out.printf("depth : %d. Current LockLevel %d ", room.depth, room.locklevel);
    Array<Integer> candidates = new Array<Integer>();
    System.out.printf("Locks : %s\n", Arrays.toString(locks));
    for (int i = 0; i < locks.length; i++)
      if (locks[i] == false) {
        System.out.printf("Adding key %d to candidates\n", (i));
        candidates.add(i);
      }

    System.out.printf("Candidate keys %s\n", candidates.size);

    // Gives -1 for the entrance, an already locked room, or no free key.
    if (candidates.size == 0 || room.depth == 0 || room.locklevel > 0) {
      System.out.println("Could not lock room!");
      return -1;
    }

    // Key ids are 1-based so locklevel 0 still means unlocked.
    int keyId = candidates.get(MathUtils.random(candidates.size - 1)) + 1;
    locks[keyId - 1] = true;
    System.out.printf("Using lock level %d\n", keyId);

    locksUsed++;

    room.setLockLevel(keyId);
    // Newest first, so the first lock, on the boss room, ends up at the highest index.
    lockSequence.insert(0, keyId);

    return keyId;
  }

  private IntArray lockSequence = new IntArray();

  public void extend(Room room) {
    // Let's determine the number of links this room should have
    int minExits = room.depth > 0 ? 0 : 1;
    int maxExits = room.depth >= MAX_DEPTH ? 0 : 3;
    int diff = maxExits - minExits;
    // Only depth 1 or 2 rooms get here, with a 1 in 4 chance of becoming dead ends.
    if (room.depth > minExits && room.depth < maxExits && MathUtils.random(diff) == 0) minExits = maxExits = diff = 0;

    if (diff == 0) return;

    // Let's build that many children
    int exits = minExits + MathUtils.random(diff);

    for (int i = 0; i < exits; i++) {
      if (_map.nodes.size >= MAX_ROOMS) continue;

      // Find an empty adjoining space
      Vector2 direction = _map.GetEmptyNeighbour(room.location);
      if (direction.equals(Vector2.Zero)) continue;

      // Find the place in space where it will go
      Vector2 location = room.location.cpy().add(direction);

      // Keep the room inside the map bounds
      if (location.x < MIN_X || location.x > MAX_X || location.y > MAX_Y || location.y < MIN_Y) continue;

      // Build a room there
      System.out.printf("Adding child of %s at %s\n", room.location, location);
      Room newRoom = new Room(_map, room, location, room.depth + 1);
      room.addExit(direction, newRoom);
      newRoom.addExit(Map.reverse(direction), room);
      extend(newRoom);
    }
  }

  public void populate(Room room) {
    int remaining = 20;

    System.out.println("Populating room");

    if (room.contents.contains("BOSS", false)) return;

    int lockDepth = 0;
    if (room.locklevel > 0) {
      // Earlier locks, nearer the boss, score more: index 2 adds 10 points.
      lockDepth = lockSequence.indexOf(room.locklevel) * 5;
    }

    // Make each successive depth a little more difficult
    int dungeonDepth = (10 + (room.depth * 2));

    // Example: an unlocked room at depth 3 gets 10 + 6 = 16 points.
    remaining = lockDepth + dungeonDepth;

    // Spend the points
    while (remaining > 0) {
      // Pick an enemy that costs no more than the points remaining
      EnemyData selected = null;
      // GRUNT costs 1, so a match is always found while points remain.
      do {
        selected = enemyList.random();
      } while (selected.value > remaining);

      // How many do we want of them
      int max = (remaining / selected.value);
      int count = max > 1 ? MathUtils.random(1, max) : 1;

      room.contents.add(String.format("%s:%d", selected.name, count));
      remaining -= (count * selected.value);

      System.out.printf("Adding %s:%d for %d points. %d remaining\n", selected.name, count, count * selected.value, remaining);
    }
  }

}
