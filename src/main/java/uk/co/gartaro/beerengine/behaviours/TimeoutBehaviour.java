package uk.co.gartaro.beerengine.behaviours;

import uk.co.gartaro.beerengine.IAction;

/**
 * Once the timeout has passed, marks the object dead and runs the action, if there is one, once.
 */
public class TimeoutBehaviour extends AIBehaviour {

	private float timeout;
	private float time = 0;
	private boolean done = false;
	private IAction action;

	@Override
	public String getName() {
		return "TIMEOUT";
	}

	public static TimeoutBehaviour New() {
		return new TimeoutBehaviour();
	}

	public TimeoutBehaviour setTimeout(float timeout) {
		this.timeout = timeout;
		return this;
	}

	public TimeoutBehaviour setAction(IAction action) {
		this.action = action;
		return this;
	}

	@Override
	public void updateDelta(double delta) {
		time += delta;
		if (done || time < timeout) return;
		done = true;
		// Marked dead before the action runs: an action that changes screen may free this object
		// and hand it out again.
		go.Alive = false;
		if (action != null) action.invoke();
	}
}
