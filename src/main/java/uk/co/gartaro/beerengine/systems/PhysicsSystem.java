/*
 * Each frame, moves the mobile bodies by velocity times delta and files every body into a list for
 * its collision group. Then, for each registered group pair, taken in the order the pairs were
 * first added, it tests every body of the first group against every body of the second. The pair's
 * handler is called for each overlap.
 */
package uk.co.gartaro.beerengine.systems;

import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;

/**
 * Moves the mobile objects, then hands each overlapping pair of the collision groups set with
 * collide(groupA, groupB, handler) to that pair's handler.
 */
public class PhysicsSystem extends GameSystem<PhysicsBehaviour> {

	public interface CollisionHandler {
		void onCollision(PhysicsBehaviour a, PhysicsBehaviour b, float delta);
	}

	/**
	 * The key is the ordered two-name list, so ("a","b") and ("b","a") are separate pairs. Putting
	 * a pair again replaces its handler but keeps its first place in the iteration order.
	 */
	private Map<List<String>, CollisionHandler> handlers = new LinkedHashMap<List<String>, CollisionHandler>();
	private Map<String, List<PhysicsBehaviour>> groups = new HashMap<String, List<PhysicsBehaviour>>();
	private Set<PhysicsBehaviour> removed = new HashSet<PhysicsBehaviour>();
	/**
	 * Scratch boxes shared by every overlap test, filled afresh on each call.
	 */
	private Rectangle boxA = new Rectangle();
	private Rectangle boxB = new Rectangle();

	public PhysicsSystem() {
		Systems.Physics = this;
		Systems.add_System(this);
	}

	/**
	 * Sets the handler for collisions between the two groups, replacing the one set before.
	 */
	public void collide(String groupA, String groupB, CollisionHandler handler) {
		handlers.put(Arrays.asList(groupA, groupB), handler);
	}

	/**
	 * Whether the two hit boxes overlap at their objects' current positions.
	 */
	public boolean collide(PhysicsBehaviour a, PhysicsBehaviour b) {
		// hitBox is an offset from the object's position. An object at (300,400) with a hitBox at
		// (2,3) gives a box starting at (302,403).
		boxA.set(a.go.x + a.hitBox.x, a.go.y + a.hitBox.y, a.hitBox.width, a.hitBox.height);
		boxB.set(b.go.x + b.hitBox.x, b.go.y + b.hitBox.y, b.hitBox.width, b.hitBox.height);
		return boxA.overlaps(boxB);
	}

	@Override
	public void remove(PhysicsBehaviour e) {
		super.remove(e);
		removed.add(e);
	}

	@Override
	public void updateDelta(float delta) {
		removed.clear();
		// The lists are emptied but kept, so a group with no bodies this frame still maps to an
		// empty list.
		for (List<PhysicsBehaviour> g : groups.values()) g.clear();
		for (PhysicsBehaviour p : elements) {
			if (p.mobile) p.go.translate(p.dx * delta, p.dy * delta);
			List<PhysicsBehaviour> g = groups.get(p.collisionGroup);
			if (g == null) groups.put(p.collisionGroup, g = new ArrayList<PhysicsBehaviour>());
			g.add(p);
		}
		for (Map.Entry<List<String>, CollisionHandler> h : handlers.entrySet()) {
			List<PhysicsBehaviour> as = groups.get(h.getKey().get(0));
			List<PhysicsBehaviour> bs = groups.get(h.getKey().get(1));
			if (as == null || bs == null) continue;
			for (PhysicsBehaviour a : as) {
				for (PhysicsBehaviour b : bs) {
					// canCollide is checked for each pair, so a body that an earlier handler call
					// removed or killed is not handed to later calls in the same frame.
					if (canCollide(a) && canCollide(b) && collide(a, b)) h.getValue().onCollision(a, b, delta);
				}
			}
		}
		removed.clear();
	}

	private boolean canCollide(PhysicsBehaviour p) {
		return !removed.contains(p) && p.go.Alive && !p.indestructible;
	}

	@Override
	public void updateFixed() {
	}
}
