package uk.co.gartaro.beerengine.systems;

import com.badlogic.gdx.graphics.Camera;

import uk.co.gartaro.beerengine.behaviours.RenderBehaviour;

/**
 * Draws the registered render behaviours. The current instance is the one they register with.
 */
public abstract class Renderer extends GameSystem<RenderBehaviour> {

	private static Renderer _instance;

	public static Renderer get_instance() {
		return _instance;
	}

	public static void set_instance(Renderer renderer) {
		_instance = renderer;
	}

	public abstract void resetCamera();

	public abstract Camera get_camera();
}
