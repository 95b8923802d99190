package uk.co.gartaro.beerengine.systems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uk.co.gartaro.beerengine.behaviours.AIBehaviour;

/**
 * Updates every registered AIBehaviour once a frame. Behaviours registered during the loop start
 * on the next frame; one unregistered during the loop is not updated after that.
 */
public class AISystem extends GameSystem<AIBehaviour> {

	private List<AIBehaviour> updating = new ArrayList<AIBehaviour>();
	private Set<AIBehaviour> removed = new HashSet<AIBehaviour>();

	public AISystem() {
		Systems.AI = this;
		Systems.add_System(this);
	}

	@Override
	public void remove(AIBehaviour e) {
		super.remove(e);
		removed.add(e);
	}

	@Override
	public void updateDelta(float delta) {
		updating.clear();
		updating.addAll(elements);
		removed.clear();
		for (AIBehaviour b : updating) {
			if (!removed.contains(b)) b.updateDelta(delta);
		}
		updating.clear();
		removed.clear();
	}

	@Override
	public void updateFixed() {
	}
}
