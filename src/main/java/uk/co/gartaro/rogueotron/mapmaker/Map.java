/*
 * Keeps generated rooms on a grid of integer positions: a list of every room, a lookup by
 * position, and a list of leaf rooms. Room keeps the leaf list current through addRoom and update.
 * GetEmptyNeighbour picks a random free step from a position to grow the layout.
 */
package uk.co.gartaro.rogueotron.mapmaker;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

public class Map {
  public static Vector2 UP = Vector2.Y.cpy();
  public static Vector2 DOWN = Vector2.Y.cpy().mul(-1);
  public static Vector2 LEFT = Vector2.X.cpy().mul(-1);
  public static Vector2 RIGHT = Vector2.X.cpy();

  /**
   * Returns the argument itself when it is not one of the four unit steps, so the zero vector maps
   * to itself.
   */
  public static Vector2 reverse(Vector2 direction) {
    if (direction.equals(UP)) return DOWN;
    if (direction.equals(DOWN)) return UP;
    if (direction.equals(LEFT)) return RIGHT;
    if (direction.equals(RIGHT)) return LEFT;
    return direction;
  }

  public Array<Room> nodes = new Array<>();
  public Array<Room> leaves = new Array<>();
  public ArrayMap<Vector2, Room> locations = new ArrayMap<>();
  private Array<Vector2> _possibles = new Array<>();
  public Room Entrance;

  public Map() {

  }

  public void addRoom(Room room) {
    nodes.add(room);
    locations.put(room.location, room);
    if (room.getDescendants() == 0) leaves.add(room);
  }

  public void update(Room room) {
    if (room.getDescendants() > 0 && leaves.contains(room, true)) leaves.removeValue(room, true);
    if (room.getDescendants() == 0 && leaves.contains(room, true) == false) leaves.add(room);
  }

  public Vector2 GetEmptyNeighbour(Vector2 location) {
    _possibles.clear();

    tryLocation(location, UP);
    tryLocation(location, DOWN);
    tryLocation(location, LEFT);
    tryLocation(location, RIGHT);

    // A fresh zero vector means all four neighbours are taken; otherwise the shared static
    // direction vector is returned.
    if (_possibles.size == 0) return Vector2.Zero.cpy();
    return _possibles.get(MathUtils.random(_possibles.size - 1));
  }

  private Vector2 tmp = new Vector2();

  private void tryLocation(Vector2 location, Vector2 direction) {
    tmp.set(location).add(direction);
    // The lookup compares by value, so the reused tmp matches a stored position with equal
    // coordinates.
    if (locations.containsKey(tmp)) return;
    _possibles.add(direction);
  }
}
