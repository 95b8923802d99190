package uk.co.gartaro.beerengine.behaviours;

import uk.co.gartaro.beerengine.systems.GameSystem;
import uk.co.gartaro.beerengine.systems.Systems;

/**
 * While registered, the object is one of the director's elements: a room is cleared when none is
 * left.
 */
@SuppressWarnings("unchecked")
public class TrackedByDirectorBehaviour extends abstractBehaviour {

	@Override
	public String getName() {
		return "TRACKEDBYDIRECTOR";
	}

	public static TrackedByDirectorBehaviour New() {
		return new TrackedByDirectorBehaviour();
	}

	@Override
	public void register() {
		((GameSystem<TrackedByDirectorBehaviour>) Systems.Director).add(this);
	}

	@Override
	public void unRegister() {
		((GameSystem<TrackedByDirectorBehaviour>) Systems.Director).remove(this);
	}
}
