/*
 * Drives the running game through the shared harness to check the title, options and stats menus.
 * Each test starts on the title screen, acts by pointing, clicking, pressing keys or calling
 * choose, and then polls the current screen, the on-screen texts or game objects with waitUntil.
 * Fixed sleeps followed by checks that the old screen is still showing test that a chosen option
 * fades out before it acts. The quit test swaps Gdx.app for a counting proxy and restores it in a
 * finally block.
 */
package uk.co.gartaro.rogueotron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static uk.co.gartaro.rogueotron.GameHarness.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.IBehaviour;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.rogueotron.Rogueotron.ScreenTypes;
import uk.co.gartaro.rogueotron.screens.GameScreen;
import uk.co.gartaro.rogueotron.screens.OptionsScreen;
import uk.co.gartaro.rogueotron.screens.StatsScreen;
import uk.co.gartaro.rogueotron.screens.TitleScreen;

public class MenusTest {

	/**
	 * Puts the game on the title screen before every test, so each one starts from the same menu.
	 */
	@Before
	public void toTitle() throws Exception {
		start();
		changeScreen(ScreenTypes.TITLE);
	}

	/**
	 * Returns the behaviour stored as "MENU" on the object named "menu". The credits test compares
	 * these instances by identity to tell whether the title was rebuilt.
	 */
	private static IBehaviour menu() throws Exception {
		return on(() -> GameObject.find("menu").getBehaviour("MENU"));
	}

	/**
	 * Waits, with the limit 5 passed to waitUntil, until the game's screen is an instance of the
	 * class. Returns the wall-clock seconds elapsed, so a caller can use it as a wait or assert a
	 * minimum delay.
	 */
	private static double secondsUntil(Class<?> screen) throws Exception {
		long start = System.nanoTime();
		waitUntil(() -> screen.isInstance(game.getScreen()), 5);
		return (System.nanoTime() - start) / 1e9;
	}

	@Test
	public void titleShowsTheScoresOfTheSavedStats() throws Exception {
		GameStats last = new GameStats();
		last.PointsScored = 1234;
		last.BossKilled = true;
		// The stats are recorded first and the title is shown again afterwards, so its score lines
		// are built from the updated aggregate. The last game's 1234 points are zero-padded to six
		// digits as "001234".
		on(() -> game.updateStats(last));
		changeScreen(ScreenTypes.TITLE);
		AggregateGameStats all = game.aggregateStats;
		assertTrue(texts().containsAll(java.util.Arrays.asList("last game : 001234",
				String.format("All time   : %06d", all.PointsScored),
				String.format("Average   : %06d", (int) all.AvgScore),
				all.gamesPlayed + " games played", all.GamesWon + " games won")));
	}

	@Test
	public void clickingAMenuItemLightsItUpExplodesItAndRunsItsOption() throws Exception {
		// Hovers over an item. The wait then looks for a visible sprite 210 wide whose colour has
		// blue 1 and alpha 0.5, which the test takes as the lit item.
		pointAt(650, 270);
		waitUntil(() -> {
			for (GameObject go : GameObject.actives) {
				Sprite2DRenderBehaviour s = (Sprite2DRenderBehaviour) go.getBehaviour("SPRITE");
				if (s != null && s.visible && s.color.b == 1 && s.color.a == 0.5f && s.width == 210) return true;
			}
			return false;
		}, 2);
		robot().mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// The click must produce a second "play" text, and the game screen must then take more
		// than half a second to arrive.
		waitUntil(() -> Collections.frequency(texts(), "play") > 1, 2);
		assertTrue(secondsUntil(GameScreen.class) > 0.5);
	}

	@Test
	public void optionsAndStatsFadeTheTitleOutThenOpen() throws Exception {
		for (Class<?> screen : new Class<?>[] { OptionsScreen.class, StatsScreen.class }) {
			changeScreen(ScreenTypes.TITLE);
			// Finds the sprite using the "gartaro" texture so its alpha can be watched. If none
			// exists, logo is null and the next line throws NullPointerException.
			Sprite2DRenderBehaviour logo = on(() -> {
				for (GameObject go : GameObject.actives) {
					Sprite2DRenderBehaviour s = (Sprite2DRenderBehaviour) go.getBehaviour("SPRITE");
					if (s != null && s.texture == ResourceLibrary.getTx("gartaro")) return s;
				}
				return null;
			});
			float alpha = logo.color.a;
			choose(screen == OptionsScreen.class ? "options" : "stats");
			// After 500 ms the title must still be showing, with the logo's alpha strictly lower
			// than before but still above zero, and the target screen must take more than 0.3 s
			// more.
			Thread.sleep(500);
			assertTrue(screen() instanceof TitleScreen);
			float faded = logo.color.a;
			assertTrue(alpha + " -> " + faded, faded < alpha && faded > 0);
			assertTrue(secondsUntil(screen) > 0.3);
		}
	}

	@Test
	public void aSecondOptionDuringTheFadeDoesNothing() throws Exception {
		// Only the first choice may act. The next two arrive during its fade, so 1.5 s after stats
		// opens it must still be showing.
		choose("stats");
		choose("options");
		choose("play");
		secondsUntil(StatsScreen.class);
		Thread.sleep(1500);
		assertTrue(screen() instanceof StatsScreen);
	}

	@Test
	public void creditsFadesOutThenShowsTheTitleAfresh() throws Exception {
		IBehaviour before = menu();
		// After 500 ms the same MENU instance must still exist. Within 3 it must be replaced by a
		// new one, with the screen still a TitleScreen.
		choose("credits");
		Thread.sleep(500);
		assertSame(before, menu());
		waitUntil(() -> GameObject.find("menu").getBehaviour("MENU") != before, 3);
		assertTrue(screen() instanceof TitleScreen);
	}

	@Test
	public void quitAndEscapeFadeOutThenCloseTheGame() throws Exception {
		Application app = Gdx.app;
		// Single-element array so the proxy's lambda can increment the count.
		int[] exits = { 0 };
		// Counts and swallows exit so the game keeps running, and forwards every other method to
		// the real Application. InvocationTargetException is unwrapped so callers see the original
		// exception.
		Application watched = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class<?>[] { Application.class }, (proxy, method, args) -> {
					if (method.getName().equals("exit")) {
						exits[0]++;
						return null;
					}
					try {
						return method.invoke(app, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
		// Restored in finally, so a failed assertion never leaves the proxy in place for later
		// tests.
		on(() -> Gdx.app = watched);
		try {
			choose("quit");
			Thread.sleep(500);
			// No exit 500 ms after quit. The first exit must come within 3, and Escape on the
			// title must add a second.
			assertEquals(0, exits[0]);
			waitUntil(() -> exits[0] == 1, 3);

			changeScreen(ScreenTypes.TITLE);
			pointAt(400, 240);
			robot().keyPress(KeyEvent.VK_ESCAPE);
			Thread.sleep(100);
			robot().keyRelease(KeyEvent.VK_ESCAPE);
			waitUntil(() -> exits[0] == 2, 3);
		} finally {
			on(() -> Gdx.app = app);
		}
	}

	@Test
	public void fullscreenOffGivesThe800x480Window() throws Exception {
		changeScreen(ScreenTypes.OPTIONS);
		// Ends the test early, as a pass, when the backend cannot change display mode.
		if (!on(() -> Gdx.graphics.supportsDisplayModeChange())) return;
		// The first choice turns fullscreen on and the second turns it off. Off must give back an
		// 800x480 window.
		choose("fullscreen");
		assertTrue(on(() -> Gdx.graphics.isFullscreen()));
		choose("fullscreen");
		assertFalse(on(() -> Gdx.graphics.isFullscreen()));
		assertEquals(800, (int) on(() -> Gdx.graphics.getWidth()));
		assertEquals(480, (int) on(() -> Gdx.graphics.getHeight()));
	}

	/** Switches the sound option, starts a game, then plays the sound now and queued once. */
	private static void toggleSoundAndPlay(Sound sound) throws Exception {
		changeScreen(ScreenTypes.OPTIONS);
		choose("sound");
		changeScreen(ScreenTypes.GAME);
		on(() -> {
			Systems.Sound.playSound(sound);
			Systems.Sound.add(sound);
			// The sound is played directly and also queued next to a null entry, then frames(2,
			// 0.01f) runs.
			Systems.Sound.add(null);
			frames(2, 0.01f);
		});
	}

	@Test
	public void soundOffKeepsTheGameSilent() throws Exception {
		// The first toggle switches sound off, so neither play counts. The second switches it back
		// on, so both the direct and the queued play count, giving 2.
		int[] plays = { 0 };
		Sound sound = countingSound(plays);
		toggleSoundAndPlay(sound);
		assertEquals(0, plays[0]);
		toggleSoundAndPlay(sound);
		assertEquals(2, plays[0]);
	}

	@Test
	public void controlsCycleThroughTheControllersAndWrapAround() throws Exception {
		changeScreen(ScreenTypes.OPTIONS);
		int count = on(() -> Systems.Controllers.size());
		int first = on(() -> Systems.Controllers.indexOf(Systems.Controller));
		for (int i = 1; i <= count; i++) {
			choose("controls");
			// Each choice moves one step with wrap-around. For example, with 3 controllers
			// starting at index 2, the expected indices are 0, 1, 2, ending back on the first
			// controller.
			int expected = (first + i) % count;
			assertEquals(expected, (int) on(() -> Systems.Controllers.indexOf(Systems.Controller)));
			// The screen must also show the new controller's name and description.
			assertTrue(texts().contains(on(() -> Systems.Controller.getName())));
			assertTrue(texts().contains(on(() -> Systems.Controller.getDescription())));
		}
	}

	@Test
	public void doneAndEscapeGoBackToTheTitle() throws Exception {
		// Each of options and stats is left once by choosing done and once by Escape, and each
		// must return to the title.
		changeScreen(ScreenTypes.OPTIONS);
		choose("done");
		secondsUntil(TitleScreen.class);
		changeScreen(ScreenTypes.STATS);
		choose("done");
		secondsUntil(TitleScreen.class);
		for (ScreenTypes type : new ScreenTypes[] { ScreenTypes.OPTIONS, ScreenTypes.STATS }) {
			changeScreen(type);
			pointAt(400, 240);
			robot().keyPress(KeyEvent.VK_ESCAPE);
			Thread.sleep(100);
			robot().keyRelease(KeyEvent.VK_ESCAPE);
			secondsUntil(TitleScreen.class);
		}
	}

	@Test
	public void statsShowsTheLastGameAndAllTimeFigures() throws Exception {
		GameStats last = new GameStats();
		last.MaxLevel = 4;
		last.PointsScored = 4321;
		last.EnemiesKilled = 17;
		last.KeysCollected = 2;
		last.RoomsExplored = 9;
		last.LivesLost = 3;
		on(() -> game.updateStats(last));
		changeScreen(ScreenTypes.TITLE);
		choose("stats");
		secondsUntil(StatsScreen.class);
		AggregateGameStats all = game.aggregateStats;
		// The win percentage is shown as a truncated whole percent, so 0.333 appears as "33%".
		// Scores are zero-padded to six digits.
		assertTrue(texts().containsAll(java.util.Arrays.asList("NO", "4", "004321", "17", "2", "9", "3",
				"" + all.gamesPlayed, "" + all.GamesWon, (int) (all.WinPercentage * 100) + "%",
				String.format("%06d", all.PointsScored), String.format("%06d", all.BestScore))));
	}

	@Test
	public void goingOutToAScreenAndBackLeavesNothingBehind() throws Exception {
		// Counted on the title screen. After each round trip the count must match and exactly one
		// "menu" object may exist, so no screen leaves objects or a duplicate menu behind.
		int count = on(() -> GameObject.getCount());
		for (String option : new String[] { "options", "stats", "options" }) {
			choose(option);
			waitUntil(() -> !(game.getScreen() instanceof TitleScreen), 3);
			Thread.sleep(100);
			choose("done");
			secondsUntil(TitleScreen.class);
			assertEquals(count, (int) on(() -> GameObject.getCount()));
			assertEquals(1, (int) on(() -> GameObject.findAll("menu").size()));
		}
	}
}
