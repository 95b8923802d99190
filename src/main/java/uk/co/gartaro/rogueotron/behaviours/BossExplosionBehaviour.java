/*
 * Plays the boss death sequence. On the first update it announces the boss kill and builds a
 * colour-cycling 30x30 sprite. Each later update fires a blast once the clock passes the scheduled
 * time, and once more than 10 units of accumulated time have passed it removes its own object and
 * announces the win.
 */
package uk.co.gartaro.rogueotron.behaviours;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.rogueotron.GameEntityFactory;
import uk.co.gartaro.rogueotron.events.BossKilledGameEvent;
import uk.co.gartaro.rogueotron.events.GameWinEvent;

public class BossExplosionBehaviour extends AIBehaviour {

	@Override
	public String getName() {
		return "BOSSEXPLOSION";
	}

	public static BossExplosionBehaviour New() {
		return new BossExplosionBehaviour();
	}

	private boolean firstFrame = true;
	/**
	 * nextBlast is an absolute time on the same clock as time, not a gap. initialise sets it to
	 * zero, so the first update blasts at once.
	 */
	private float time = 0, nextBlast;

	private Sprite2DRenderBehaviour render;

	@Override
	public void updateDelta(double delta) {
		if (firstFrame) {
			initialise();
		}
		time += delta;
		if (time > nextBlast) {
			doBlast();
		}

		if (time > 10) {
			go.Alive = false;
			Systems.Director.notifyGameEvent(new GameWinEvent());
		}
	}

	private void initialise() {
		firstFrame = false;
		Systems.Director.notifyGameEvent(new BossKilledGameEvent());
		render = Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
				.setColorCycle(true).setSize(30, 30);
		nextBlast = 0;
	}

	private Vector2 vert = new Vector2(0, 1);
	private Vector2 horiz = new Vector2(1, 0);
	private Vector2 diag1 = new Vector2(1, 1);
	private Vector2 diag2 = new Vector2(-1, 1);
	private Vector2 pos = new Vector2();

	private void doBlast() {
		// Only one blast runs per update and the schedule moves forward by 0.05 to 0.2 each time.
		// If an update's delta is longer than that gap, blasts fall behind and catch up one per
		// update afterwards.
		nextBlast += MathUtils.random(0.05f, 0.2f);
		// The 20-unit margin keeps each blast centre inside the room walls.
		pos.set(MathUtils.random(GameEntityFactory.ROOMLEFT + 20,
				GameEntityFactory.ROOMRIGHT - 20),
				MathUtils.random(GameEntityFactory.ROOMBOTTOM + 20,
						GameEntityFactory.ROOMTOP - 20));

		// All four bursts share one position, giving a star in vertical, horizontal and both
		// diagonal directions.
		GameEntityFactory.SpawnExplosion(render, pos, vert);
		GameEntityFactory.SpawnExplosion(render, pos, horiz);
		GameEntityFactory.SpawnExplosion(render, pos, diag1);
		GameEntityFactory.SpawnExplosion(render, pos, diag2);

		Systems.Sound.playSound("death-explode");
	}

}
