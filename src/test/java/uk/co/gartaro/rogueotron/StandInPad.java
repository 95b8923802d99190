/*
 * A Controller whose only live input is its axes. getAxis reads the public array a test writes;
 * buttons and sliders read false, pov and accelerometer report rest values, and listener calls do
 * nothing.
 */
package uk.co.gartaro.rogueotron;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;

/**
 * Stand-in for a plugged-in gamepad, a device this machine has none of: a Controller whose axes a
 * test sets.
 */
public class StandInPad implements Controller {

	/**
	 * Four entries, indexed directly, so an axisCode outside 0 to 3 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public float[] axes = new float[4];

	public boolean getButton(int buttonCode) {
		return false;
	}

	public float getAxis(int axisCode) {
		return axes[axisCode];
	}

	public PovDirection getPov(int povCode) {
		return PovDirection.center;
	}

	public boolean getSliderX(int sliderCode) {
		return false;
	}

	public boolean getSliderY(int sliderCode) {
		return false;
	}

	public Vector3 getAccelerometer(int accelerometerCode) {
		// Returns the shared Vector3.Zero constant, not a new vector.
		return Vector3.Zero;
	}

	public void setAccelerometerSensitivity(float sensitivity) {
	}

	public String getName() {
		return "stand-in pad";
	}

	public void addListener(ControllerListener listener) {
	}

	public void removeListener(ControllerListener listener) {
	}
}
