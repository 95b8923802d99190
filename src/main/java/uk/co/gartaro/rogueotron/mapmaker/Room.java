/*
 * Holds one room's position, depth, lock level and contents, plus four exits keyed by unit
 * direction. Each room registers itself with its Map when built, and refreshes its leaf status
 * there when an exit is added.
 */
package uk.co.gartaro.rogueotron.mapmaker;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

public class Room {
  public int depth = 0;
  public int locklevel = 0;
  public boolean discovered = false;
  public boolean visited = false;
  public Vector2 location = new Vector2();
  public Room parent = null;
  public Array<String> contents = new Array<>();
  public ArrayMap<Vector2, Room> exits = new ArrayMap<>();
  public String enemies = "";
  private int _descendants = 0;
  private Map _map;

  public Room(Map map, Room parent, Vector2 location, int depth) {
    _map = map;
    this.parent = parent;
    this.location.set(location);
    this.depth = depth;
    _map.addRoom(this);
    // With all four directions seeded with null, addExit's put replaces the matching key rather
    // than adding a fifth.
    exits.put(Vector2.X.cpy(), null);
    exits.put(Vector2.X.cpy().mul(-1), null);
    exits.put(Vector2.Y.cpy(), null);
    exits.put(Vector2.Y.cpy().mul(-1), null);
  }

  public Room addExit(Vector2 dir, Room room) {
    exits.put(dir, room);
    _descendants += room.getDescendants();
    _map.update(this);

    return this;
  }

  public int getDescendants() {
    return _descendants;
  }

  public void setDescendants(int value) {
    int diff = value - _descendants;
    _descendants = value;
    if (parent != null) parent.addDescendants(diff);
  }

  private void addDescendants(int i) {
    _descendants += i;
  }

  /**
   * Only the first nonzero level sticks. It spreads to exits of greater depth, so a room locked at
   * 2 passes 2 to its deeper neighbours but not to its parent.
   */
  public void setLockLevel(int value) {
    if (locklevel != 0) return;
    locklevel = value;

    for (Room d : exits.values()) if (d != null && d.depth > depth) d.setLockLevel(value);
  }

}
