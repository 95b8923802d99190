package uk.co.gartaro.beerengine.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uk.co.gartaro.rogueotron.GameEntityFactory.GameEntityType.GRUNT;
import static uk.co.gartaro.rogueotron.GameEntityFactory.GameEntityType.GRUNT1;
import static uk.co.gartaro.rogueotron.GameHarness.*;

import org.junit.Before;
import org.junit.Test;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;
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
			PhysicsBehaviour grunt = physics(still(GRUNT, 40, 100));
			grunt.dx = -200;
			frames(30, 1 / 60f);
			assertEquals(20, grunt.go.x, 0.5);
			assertTrue(grunt.go.Alive);

			PhysicsBehaviour bullet = physics(GameEntityFactory.SpawnBullet(60, 60, -300, 0, false));
			frames(10, 1 / 60f);
			assertFalse(Systems.Physics.elements.contains(bullet));

			PhysicsBehaviour shot = physics(GameEntityFactory.SpawnEnemyBullet(300, 400, 0, 0));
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
			frames(1, 0.001f);
			assertEquals(5, first.hitPoints + second.hitPoints);
			assertFalse(Systems.Physics.elements.contains(bullet));

			PhysicsBehaviour shielded = physics(still(GRUNT1, 100, 400)).setIndestructible(true);
			bullet = physics(GameEntityFactory.SpawnBullet(108, 408, 0, 0, false));
			frames(1, 0.001f);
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
			GameObject.get().addBehaviour(TimeoutBehaviour.New().setTimeout(0)
					.setAction(() -> game.ChangeScreen(Rogueotron.ScreenTypes.TITLE)));
			GameObject.get().addBehaviour(TimeoutBehaviour.New().setTimeout(0).setAction(() -> runs[0]++));
			frames(1, 0.01f);
			assertEquals(0, runs[0]);
			assertEquals(count, GameObject.getCount());
			for (GameObject go : GameObject.actives) assertTrue(go.Alive);
		});
	}
}
