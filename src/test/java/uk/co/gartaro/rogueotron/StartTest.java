/*
 * Checks startup through the harness: start() must first show LoadingScreen, then reach the title
 * after more than 5 but under 15 seconds. The window must be 800x480, and the title must show the
 * "SCORES:" heading and the five menu options.
 */
package uk.co.gartaro.rogueotron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static uk.co.gartaro.rogueotron.GameHarness.*;

import com.badlogic.gdx.Gdx;

import java.util.Arrays;

import org.junit.Test;

import uk.co.gartaro.rogueotron.screens.LoadingScreen;
import uk.co.gartaro.rogueotron.screens.TitleScreen;

public class StartTest {

	@Test
	public void mainOpensTheWindowShowsTheSplashThenTheTitleMenu() throws Exception {
		start();
		assertEquals(LoadingScreen.class, firstScreen);
		assertTrue("title after " + secondsToTitle + " s", secondsToTitle > 5 && secondsToTitle < 15);
		assertEquals(800, (int) on(() -> Gdx.graphics.getWidth()));
		assertEquals(480, (int) on(() -> Gdx.graphics.getHeight()));
		changeScreen(Rogueotron.ScreenTypes.TITLE);
		assertTrue(screen() instanceof TitleScreen);
		assertTrue(texts().containsAll(Arrays.asList("SCORES:", "play", "options", "stats", "credits", "quit")));
	}
}
