/*
 * Checks the input schemes end to end. Real key presses sent through java.awt.Robot, and a pad
 * object added to the libGDX controller list, move the player and fire bullets, while the options
 * menu and addController decide which controller is in use. Every test shares one running game, so
 * tests that change the controller list or the current controller put both back in finally blocks.
 */
package uk.co.gartaro.rogueotron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static uk.co.gartaro.rogueotron.GameHarness.*;

import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.math.Vector2;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.IController;
import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;
import uk.co.gartaro.beerengine.systems.Systems;

public class ControllersTest {

	@Before
	public void window() throws Exception {
		start();
	}

	/**
	 * The keys are real OS events, so the game keeps running frames on its own during the sleep,
	 * and how far the player moves depends on wall-clock time.
	 */
	private static void hold(int key, int millis) throws Exception {
		robot().keyPress(key);
		Thread.sleep(millis);
		robot().keyRelease(key);
	}

	private static Vector2 where() throws Exception {
		// Returns a copy, so the value keeps the position as it was when called.
		return on(() -> player().getPosition2D().cpy());
	}

	/** The directions of the player's bullets in flight, each axis as its sign. */
	private static List<Vector2> shots() throws Exception {
		return on(() -> {
			List<Vector2> shots = new ArrayList<Vector2>();
			// For example, a bullet with dx 300 and dy 0 is recorded as (1, 0).
			for (PhysicsBehaviour p : group("bullets")) shots.add(new Vector2(Math.signum(p.dx), Math.signum(p.dy)));
			return shots;
		});
	}

	private static void playWith(int controller) throws Exception {
		// Set before newGame, so the new game starts with this controller.
		on(() -> Systems.Controller = Systems.Controllers.get(controller));
		newGame();
		on(() -> clearRoom());
		// Moves the pointer over the window, which also gives the window the keyboard.
		pointAt(300, 240);
	}

	@Test
	public void oneStickKeysMoveAndCtrlShootsTheLastWayMovedWhileItLocksTheAim() throws Exception {
		playWith(0);
		Vector2 start = where();
		hold(KeyEvent.VK_A, 300);
		Vector2 moved = where();
		// Holding A for 300 ms must move the player more than 20 px left and not at all
		// vertically.
		assertTrue(start + " -> " + moved, moved.x < start.x - 20 && moved.y == start.y);
		// With Left and Right held together, the test expects no movement and no shot.
		robot().keyPress(KeyEvent.VK_LEFT);
		robot().keyPress(KeyEvent.VK_RIGHT);
		Thread.sleep(300);
		robot().keyRelease(KeyEvent.VK_LEFT);
		robot().keyRelease(KeyEvent.VK_RIGHT);
		assertEquals(moved, where());
		assertTrue(shots().isEmpty());

		// While Ctrl is held, the aim stays on the last direction moved, which is left. Moving up
		// therefore fires shots of (-1, 0) as the player rises, and the shots are sampled before
		// Ctrl is released.
		robot().keyPress(KeyEvent.VK_CONTROL);
		hold(KeyEvent.VK_UP, 300);
		List<Vector2> shots = shots();
		robot().keyRelease(KeyEvent.VK_CONTROL);
		assertTrue(where().y > moved.y + 20);
		assertTrue(!shots.isEmpty());
		for (Vector2 shot : shots) assertEquals(new Vector2(-1, 0), shot);
	}

	@Test
	public void twinStickChosenInTheOptionsMovesWithWasdAndShootsWithTheArrows() throws Exception {
		// Starting from controller 0, choosing "controls" is expected to switch to the twin-stick
		// keyboard scheme.
		on(() -> Systems.Controller = Systems.Controllers.get(0));
		changeScreen(Rogueotron.ScreenTypes.OPTIONS);
		choose("controls");
		assertTrue(on(() -> Systems.Controller) instanceof TwinStickKeyboardController);
		newGame();
		on(() -> clearRoom());
		pointAt(300, 240);
		Vector2 start = where();
		hold(KeyEvent.VK_D, 300);
		assertTrue(where().x > start.x + 20);
		assertTrue(shots().isEmpty());
		// The arrows only aim, so shots head down as (0, -1) and y does not change.
		hold(KeyEvent.VK_DOWN, 300);
		List<Vector2> shots = shots();
		assertTrue(!shots.isEmpty());
		for (Vector2 shot : shots) assertEquals(new Vector2(0, -1), shot);
		assertEquals(start.y, where().y, 0.01);
	}

	@Test
	public void aGamepadIsListedAndDrivesThePlayerOutsideItsDeadZone() throws Exception {
		StandInPad pad = new StandInPad();
		IController before = on(() -> Systems.Controller);
		List<IController> listed = on(() -> new ArrayList<IController>(Systems.Controllers));
		on(() -> {
			// The pad joins the libGDX list before the GamepadController is created, and the true
			// flag makes the new controller the current one.
			Controllers.getControllers().add(pad);
			game.addController(new GamepadController(), true);
		});
		try {
			IController gamepad = on(() -> Systems.Controller);
			assertTrue(gamepad instanceof GamepadController);
			assertTrue(on(() -> Systems.Controllers.contains(gamepad)));
			newGame();
			on(() -> {
				clearRoom();
				GameObject player = player();
				float x = player.x, y = player.y;
				// Deflections of 0.4 are expected to fall inside the dead zone, so the player
				// neither moves nor fires.
				pad.axes[1] = 0.4f;
				pad.axes[3] = -0.4f;
				frames(10, 0.02f);
				assertEquals(x, player.x, 0.01);
				assertTrue(group("bullets").isEmpty());
				// At full deflection the test expects the player to move up and right, and the
				// shots to head left along x only.
				pad.axes[1] = 1;
				pad.axes[0] = -1;
				pad.axes[3] = -1;
				frames(10, 0.02f);
				assertTrue(player.x > x + 20 && player.y > y + 20);
				for (PhysicsBehaviour shot : group("bullets")) assertTrue(shot.dx < 0 && shot.dy == 0);
				assertTrue(!group("bullets").isEmpty());
				// Zeroed so the pad sends no input in the frames before it is removed.
				Arrays.fill(pad.axes, 0);
			});
		} finally {
			on(() -> {
				Controllers.getControllers().removeValue(pad, true);
				// Puts back the list and the current controller as they were before the test.
				Systems.Controllers.clear();
				Systems.Controllers.addAll(listed);
				Systems.Controller = before;
			});
		}
	}

	@Test
	public void theFirstControllerAddedIsInUseUnlessALaterOneIsSelected() throws Exception {
		IController before = on(() -> Systems.Controller);
		List<IController> listed = on(() -> new ArrayList<IController>(Systems.Controllers));
		try {
			on(() -> {
				Systems.Controllers.clear();
				Systems.Controller = null;
				// The first and third controllers are of the same kind, so the checks go by
				// instance.
				IController one = new SingleStickKeyboardController(), two = new TwinStickKeyboardController(),
						three = new SingleStickKeyboardController();
				game.addController(one);
				game.addController(two);
				// Without the flag, the first controller added becomes current and a later one
				// does not replace it. With true, the new one is selected. The list keeps the
				// order in which they were added.
				assertSame(one, Systems.Controller);
				game.addController(three, true);
				assertSame(three, Systems.Controller);
				assertEquals(Arrays.asList(one, two, three), Systems.Controllers);
			});
		} finally {
			on(() -> {
				Systems.Controllers.clear();
				Systems.Controllers.addAll(listed);
				Systems.Controller = before;
			});
		}
	}
}
