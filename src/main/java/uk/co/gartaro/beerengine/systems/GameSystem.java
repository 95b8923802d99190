package uk.co.gartaro.beerengine.systems;

import java.util.ArrayList;
import java.util.List;

/**
 * A system runs its registered elements once a frame.
 */
public abstract class GameSystem<T> {

	public List<T> elements = new ArrayList<T>();

	public void add(T e) {
		elements.add(e);
	}

	public void remove(T e) {
		elements.remove(e);
	}

	public abstract void updateDelta(float delta);

	public abstract void updateFixed();
}
