package uk.co.gartaro.beerengine.systems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;

import java.util.ArrayList;
import java.util.List;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.IController;

/**
 * The running systems, and the controllers. update runs one frame of them all.
 */
public class Systems {

	public static IDirector Director;
	public static PhysicsSystem Physics;
	public static SoundSystem Sound;
	public static AISystem AI;
	public static IController Controller;
	public static List<IController> Controllers = new ArrayList<IController>();

	private static List<GameSystem> systems = new ArrayList<GameSystem>();

	public static void add_System(GameSystem system) {
		systems.add(system);
	}

	/**
	 * Clears the screen, updates the added systems (the AI, then physics) and the director, plays
	 * the sounds queued during the frame, draws with the renderer, then frees the dead objects.
	 */
	public static void update(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		Renderer renderer = Renderer.get_instance();
		for (GameSystem s : systems) {
			if (s != renderer && s != Sound) s.updateDelta(delta);
		}
		Director.update(delta);
		Sound.updateDelta(delta);
		renderer.updateDelta(delta);
		GameObject.removeInactives();
	}
}
