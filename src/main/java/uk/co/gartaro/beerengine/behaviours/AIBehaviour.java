package uk.co.gartaro.beerengine.behaviours;

import uk.co.gartaro.beerengine.systems.Systems;

/**
 * A behaviour that the AI system updates once a frame while it is registered.
 */
public abstract class AIBehaviour extends abstractBehaviour {

	@Override
	public void register() {
		Systems.AI.add(this);
		onRegister();
	}

	/**
	 * Runs after registration, when go and the behaviours added before this one are in place.
	 */
	public void onRegister() {
	}

	@Override
	public void unRegister() {
		Systems.AI.remove(this);
	}

	public abstract void updateDelta(double delta);
}
