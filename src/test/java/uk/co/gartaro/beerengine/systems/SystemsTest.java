/*
 * Runs the engine systems inside the single shared game, stepping frames by hand on the render
 * thread. The tests check walls and lifespans against movement, one hit per bullet, skipping a
 * behaviour removed during a frame, lookup of behaviours by name, and rainbow text layout.
 */
package uk.co.gartaro.beerengine.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static uk.co.gartaro.rogueotron.GameEntityFactory.GameEntityType.GRUNT;
import static uk.co.gartaro.rogueotron.GameEntityFactory.GameEntityType.GRUNT1;
import static uk.co.gartaro.rogueotron.GameHarness.*;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TimeoutBehaviour;
import uk.co.gartaro.rogueotron.GameEntityFactory;
import uk.co.gartaro.rogueotron.Rogueotron;

public class SystemsTest {

	@Before
	public void window() throws Exception {
		start();
	}

	@Test
	public void wallsStopEnemiesAndBulletsEndAtWallsOrWhenTheirLifespanIsOver() throws Exception {
		newGame();
		on(() -> {
			clearRoom();
			// still strips the grunt's AI, so only the velocity set here moves it.
			PhysicsBehaviour grunt = physics(still(GRUNT, 40, 100));
			grunt.dx = -200;
			// Thirty frames of 1/60 s at -200 px/s would take it 100 px, from x 40 to -60. The
			// wall is expected to stop it at 20.
			frames(30, 1 / 60f);
			assertEquals(20, grunt.go.x, 0.5);
			assertTrue(grunt.go.Alive);

			// Moving left at 300 px/s from x 60, the bullet is expected to reach the wall within
			// ten frames and leave physics.
			PhysicsBehaviour bullet = physics(GameEntityFactory.SpawnBullet(60, 60, -300, 0, false));
			frames(10, 1 / 60f);
			assertFalse(Systems.Physics.elements.contains(bullet));

			PhysicsBehaviour shot = physics(GameEntityFactory.SpawnEnemyBullet(300, 400, 0, 0));
			// The motionless enemy bullet outlasts 170 frames (about 2.8 s) but not 190 (about 3.2
			// s), which puts its lifespan between the two.
			frames(170, 1 / 60f);
			assertTrue(Systems.Physics.elements.contains(shot));
			frames(20, 1 / 60f);
			assertFalse(Systems.Physics.elements.contains(shot));
		});
	}

	@Test
	public void aHitCountsOnceAndTheDeadAndIndestructibleTakeNone() throws Exception {
		newGame();
		on(() -> {
			clearRoom();
			PhysicsBehaviour first = physics(still(GRUNT1, 300, 400));
			PhysicsBehaviour second = physics(still(GRUNT1, 300, 400));
			PhysicsBehaviour bullet = physics(GameEntityFactory.SpawnBullet(308, 408, 0, 0, false));
			// The bullet sits 8 px inside both grunts, and each grunt starts with 3 hit points. A
			// total of 5 means only one of them was hit. The tiny delta keeps everything in place.
			frames(1, 0.001f);
			assertEquals(5, first.hitPoints + second.hitPoints);
			assertFalse(Systems.Physics.elements.contains(bullet));

			PhysicsBehaviour shielded = physics(still(GRUNT1, 100, 400)).setIndestructible(true);
			bullet = physics(GameEntityFactory.SpawnBullet(108, 408, 0, 0, false));
			frames(1, 0.001f);
			// canCollide skips the indestructible grunt, so it keeps 3 hit points and the bullet
			// survives.
			assertEquals(3, shielded.hitPoints);
			assertTrue(Systems.Physics.elements.contains(bullet));
		});
	}

	@Test
	public void aBehaviourTakenOutDuringTheFrameIsNotRunAfterIt() throws Exception {
		changeScreen(Rogueotron.ScreenTypes.TITLE);
		int[] runs = { 0 };
		on(() -> {
			int count = GameObject.getCount();
			// Both zero timeouts expire on the first frame. The first one's action changes screen,
			// which takes the second timeout out in the middle of the AI loop, so AISystem must
			// not run it. The object count and the liveness of the remaining objects confirm that
			// nothing freed was handed out again.
			GameObject.get().addBehaviour(TimeoutBehaviour.New().setTimeout(0)
					.setAction(() -> game.ChangeScreen(Rogueotron.ScreenTypes.TITLE)));
			GameObject.get().addBehaviour(TimeoutBehaviour.New().setTimeout(0).setAction(() -> runs[0]++));
			frames(1, 0.01f);
			assertEquals(0, runs[0]);
			assertEquals(count, GameObject.getCount());
			for (GameObject go : GameObject.actives) assertTrue(go.Alive);
		});
	}

	@Test
	public void behavioursAreFoundAndRemovedByANameMadeAtRunTime() throws Exception {
		newGame();
		on(() -> {
			clearRoom();
			GameObject grunt = still(GRUNT1, 300, 400);
			// Built at run time, so the name is a different String instance from any literal, and
			// lookup must compare by content.
			String name = new StringBuilder("PHYS").append("ICS").toString();
			assertEquals(1, grunt.getBehaviours(name).size());
			assertTrue(grunt.getBehaviour(name) instanceof PhysicsBehaviour);
			grunt.removeBehaviour(name);
			assertNull(grunt.getBehaviour("PHYSICS"));
		});
	}

	@Test
	public void rainbowTextStartsEachLeftAlignedLineAtItsAnchorAndHidesWhenHidden() throws Exception {
		changeScreen(Rogueotron.ScreenTypes.TITLE);
		on(() -> {
			List<Float> lineStarts = new ArrayList<Float>();
			// Records the x of each line start, meaning a draw that begins at index 0 or just
			// after a newline.
			BitmapFont font = new BitmapFont() {
				@Override
				public TextBounds draw(SpriteBatch batch, CharSequence text, float x, float y, int start, int end) {
					if (start == 0 || text.charAt(start - 1) == '\n') lineStarts.add(x);
					return super.draw(batch, text, x, y, start, end);
				}
			};
			TextRenderBehaviour text = TextRenderBehaviour.New("a long first line\nshort", 1).setFont(font).rotateColors();
			GameObject go = GameObject.get().setPosition(100, 300).addBehaviour(text);
			frames(1, 0.01f);
			// Both lines start at the anchor x of 100, even though their lengths differ.
			assertEquals(Arrays.asList(100f, 100f), lineStarts);
			lineStarts.clear();
			text.setVisible(false);
			frames(1, 0.01f);
			assertTrue(lineStarts.isEmpty());
			// Killing the object and running a frame lets removeInactives free it before its font
			// is disposed.
			go.Alive = false;
			frames(1, 0.01f);
			font.dispose();
		});
	}
}
