package uk.co.gartaro.rogueotron;

import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;

import java.awt.Robot;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.lwjgl.opengl.Display;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.behaviours.IBehaviour;
import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.rogueotron.behaviours.MenuBehaviour;
import uk.co.gartaro.rogueotron.screens.TitleScreen;
import uk.co.gartaro.rogueotron.systems.GameDirector;

/**
 * Starts the game once for the whole test run through Main, as a player would, and runs test
 * steps on its render thread. LWJGL has one display per process, so every window test shares it.
 */
public class GameHarness {

	public static Rogueotron game;
	public static Class<?> firstScreen;
	public static double secondsToTitle;
	private static Robot robot;
	private static Thread renderThread;

	public interface Step {
		void run() throws Exception;
	}

	public static Rogueotron start() throws Exception {
		String arch = System.getProperty("os.arch");
		Assume.assumeTrue("No LWJGL 2 natives for " + arch + ": no window can open, so this test is skipped",
				arch.matches("x86|i386|i686|amd64|x86_64"));
		if (game == null) {
			File home = new File(System.getProperty("user.home"));
			if (home.getName().equals("test-home")) new File(home, ".prefs/rogueotron-1gam").delete();
			long start = System.nanoTime();
			Main.main(new String[0]);
			game = (Rogueotron) Gdx.app.getApplicationListener();
			waitUntil(() -> game.getScreen() != null, 20);
			firstScreen = on(() -> game.getScreen()).getClass();
			waitUntil(() -> game.getScreen() instanceof TitleScreen, 20);
			secondsToTitle = (System.nanoTime() - start) / 1e9;
		}
		return game;
	}

	/** Runs the call on the render thread, between two frames, and hands back its result. */
	public static <T> T on(Callable<T> call) throws Exception {
		if (Thread.currentThread() == renderThread) return call.call();
		final CountDownLatch done = new CountDownLatch(1);
		final Object[] result = new Object[1];
		final Throwable[] failure = new Throwable[1];
		Gdx.app.postRunnable(() -> {
			renderThread = Thread.currentThread();
			try {
				result[0] = call.call();
			} catch (Throwable t) {
				failure[0] = t;
			}
			done.countDown();
		});
		if (!done.await(30, TimeUnit.SECONDS)) fail("the render thread did not run the step");
		if (failure[0] instanceof Exception) throw (Exception) failure[0];
		if (failure[0] != null) throw new AssertionError(failure[0]);
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	public static void on(Step step) throws Exception {
		on(() -> {
			step.run();
			return null;
		});
	}

	public static void waitUntil(Callable<Boolean> condition, double seconds) throws Exception {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (!on(condition)) {
			if (System.nanoTime() > end) fail("timed out after " + seconds + " s");
			Thread.sleep(20);
		}
	}

	/** Runs frames of the systems with a fixed time step, inside one step on the render thread. */
	public static void frames(int count, float delta) {
		for (int i = 0; i < count; i++) Systems.update(delta);
	}

	/** Changes screen at once: the screen left behind has faded out, as after a menu option. */
	public static void changeScreen(Rogueotron.ScreenTypes type) throws Exception {
		on(() -> {
			GameObject.removeAll();
			game.ChangeScreen(type);
		});
	}

	public static Screen screen() throws Exception {
		return on(() -> game.getScreen());
	}

	/** The menu option by name, as a click on its item calls it. */
	public static void choose(String option) throws Exception {
		on(() -> {
			((MenuBehaviour) GameObject.find("menu").getBehaviour("MENU")).callOption(option);
		});
	}

	/** A new game from the title, once the player and the first room's walls are there. */
	public static GameDirector newGame() throws Exception {
		changeScreen(Rogueotron.ScreenTypes.TITLE);
		changeScreen(Rogueotron.ScreenTypes.GAME);
		waitUntil(() -> player() != null && GameObject.findAll("topwall").size() > 0, 10);
		return (GameDirector) Systems.Director;
	}

	public static GameObject player() {
		return GameObject.find("player");
	}

	/** Takes the room's enemies, their spawners, their bullets and any key away. */
	public static void clearRoom() {
		for (GameObject go : GameObject.actives) {
			PhysicsBehaviour p = (PhysicsBehaviour) go.getBehaviour("PHYSICS");
			boolean enemy = p != null && p.collisionGroup.matches("enemies|enemybullets|powerups");
			boolean spawner = go.getBehaviour("SPAWNER") != null;
			if (enemy || spawner) go.Alive = false;
		}
		Systems.update(0.001f);
	}

	/** An enemy of the type that stands still: its own AI is taken off. */
	public static GameObject still(GameEntityFactory.GameEntityType type, float x, float y) {
		GameObject go = GameEntityFactory.Spawn(type, x, y);
		go.removeBehaviour("COMPONENTAI").removeBehaviour("ZOMBIE").removeBehaviour("HULK");
		return go;
	}

	public static PhysicsBehaviour physics(GameObject go) {
		return (PhysicsBehaviour) go.getBehaviour("PHYSICS");
	}

	public static List<PhysicsBehaviour> group(String collisionGroup) {
		List<PhysicsBehaviour> found = new ArrayList<PhysicsBehaviour>();
		for (PhysicsBehaviour p : Systems.Physics.elements) {
			if (p.collisionGroup.equals(collisionGroup) && p.go.Alive) found.add(p);
		}
		return found;
	}

	/** A sound that counts how often it is played. */
	public static Sound countingSound(int[] plays) {
		return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
				(proxy, method, args) -> {
					if (method.getName().equals("play")) plays[0]++;
					return method.getReturnType() == long.class ? 0L : null;
				});
	}

	public static List<String> texts() throws Exception {
		return on(() -> {
			List<String> texts = new ArrayList<String>();
			for (GameObject go : GameObject.actives) {
				for (IBehaviour b : go.behaviours) {
					if (b instanceof TextRenderBehaviour) texts.add(((TextRenderBehaviour) b).message);
				}
			}
			return texts;
		});
	}

	/** A real pointer or key event on the window through the X server, as xdotool sends it. */
	public static Robot robot() throws Exception {
		if (robot == null) robot = new Robot();
		return robot;
	}

	/** Moves the pointer to a point of the game's 800x480 world, which also gives the window the keys. */
	public static void pointAt(float x, float y) throws Exception {
		int[] window = on(() -> new int[] { Display.getX(), Display.getY() });
		robot().mouseMove(window[0] + Math.round(x), window[1] + 480 - Math.round(y));
		robot().waitForIdle();
	}
}
