package uk.co.gartaro.beerengine.behaviours;

import uk.co.gartaro.beerengine.IAction;

/**
 * A lifespan with an action: once the timeout has passed, marks the object dead and runs the
 * action, if there is one, once.
 */
public class TimeoutBehaviour extends LifespanBehaviour {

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
		setLifespan(timeout);
		return this;
	}

	public TimeoutBehaviour setAction(IAction action) {
		this.action = action;
		return this;
	}

	/**
	 * The object is marked dead before the action runs: an action that changes screen may free this
	 * object and hand it out again.
	 */
	@Override
	public void updateDelta(double delta) {
		super.updateDelta(delta);
		if (done || time < lifespan) return;
		done = true;
		if (action != null) action.invoke();
	}
}
