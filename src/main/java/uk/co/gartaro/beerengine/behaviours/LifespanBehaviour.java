/*
 * Adds each frame's delta to time and clears Alive once time reaches the lifespan, which defaults
 * to one second.
 */
package uk.co.gartaro.beerengine.behaviours;

/**
 * Marks the object dead once its lifespan has passed.
 */
public class LifespanBehaviour extends AIBehaviour {

	protected float lifespan = 1;
	protected float time = 0;

	@Override
	public String getName() {
		return "LIFESPAN";
	}

	public static LifespanBehaviour New() {
		return new LifespanBehaviour();
	}

	public LifespanBehaviour setLifespan(float lifespan) {
		this.lifespan = lifespan;
		return this;
	}

	@Override
	public void updateDelta(double delta) {
		time += delta;
		// After death, time keeps growing, so subclasses that compare time with lifespan keep
		// seeing it as expired.
		if (time >= lifespan) go.Alive = false;
	}
}
