package uk.co.gartaro.rogueotron.behaviours;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.rogueotron.GameEntityFactory;

/** AI behaviour for the end-level boss. Actions all implement a common interface and are loaded
 * in a circular queue, but the method for firing these bullets might be customised for each one.
 * 
 * Extends {@link AIBehaviour}
 */
public class BossBehaviour extends AIBehaviour {

	/** Reference to the physics behaviour */
	private PhysicsBehaviour physics;

	/**
	 * Shared by StandAndFireAction and Figure8FireAction. FIRING fires one burst and moves
	 * straight on, SPACING waits between bursts, and PAUSING waits after a full run of bursts.
	 */
	public enum StandAndFireActionState {
		FIRING, SPACING, PAUSING
	};

	/** This is overridden to return "BOSS" */
	@Override
	public String getName() {
		return "BOSS";
	}

	/** On the first frame we add the shield actors to the world and start the bossfight */
	private boolean firstFrame = true;

	/**
	 * Filled by the spawn callbacks in initialise(), one entry per shield as it appears. This is
	 * not done at construction.
	 */
	private Array<GameObject> shields = new Array<GameObject>();
	/**
	 * Rotation in degrees added to every shield's own angle. BossShieldBehaviour reads it each
	 * frame to orbit the boss.
	 */
	public float shieldTheta = 0;
	/**
	 * Stays false until the first shield has spawned, so no action runs during the spawn delay.
	 */
	private boolean active = false;
	private int currentAction = 0;
	private float prevx = 0;
	private float prevy = 0;
	private float delta = 1;

	private BossBehaviour() {
	}

	public static BossBehaviour New() {
		return new BossBehaviour();
	}

	@Override
	public void updateDelta(double delta) {
		this.delta = (float) delta;
		if (physics == null) {
			physics = (PhysicsBehaviour) go.getBehaviour("PHYSICS");
			if (physics == null) {
				System.out.println("BOSS : Missing physics behaviour\n");
				return;
			}
		}

		// Deferred to the first update because go is needed to place the shields.
		if (firstFrame) {
			initialise();
		}

		// At 150 per unit of delta, the shields turn 150 degrees per second if delta is in
		// seconds.
		shieldTheta += 150 * delta;

		// Velocity is cleared every frame, so the boss moves only through direct writes to go.x
		// and go.y, such as the figure-eight path.
		physics.dx = 0;
		physics.dy = 0;

		// Captured before the action runs. This lets fireBurst and fire4 compare against it and
		// give bullets the boss's movement for this frame.
		prevx = go.x;
		prevy = go.y;

		// The size check also covers an empty action list.
		if (actions.size > currentAction && active) {
			if (actions.get(currentAction).update(delta)) {
				System.out.printf("Current action %d %s complete - ",
						currentAction, actions.get(currentAction));
				// The actions loop forever. With 4 actions, index 3 wraps to 0. The next action is
				// reset before its first update so it starts from its initial state.
				currentAction = ++currentAction % actions.size;
				System.out.printf("new action %d %s\n", currentAction,
						actions.get(currentAction));
				actions.get(currentAction).reset();
			}
		}
	}

	/** Kills every living shield, spawning an explosion and playing its death sound
	 * where available.
	 */
	public void die() {
		// Only shields still alive get the explosion and sound. Shields already killed are
		// skipped.
		for (GameObject shield : shields) {
			if (shield.Alive) {
				shield.Alive = false;
				Sprite2DRenderBehaviour r = (Sprite2DRenderBehaviour) shield
						.getBehaviour("SPRITE");
				if (r != null) {
					GameEntityFactory.SpawnExplosion(r, shield.getPosition2D(),
							Vector2.Zero);
				}
				DeathSoundBehaviour d = (DeathSoundBehaviour) shield
						.getBehaviour("DEATHSOUND");
				if (d != null) {
					Systems.Sound.playSound(d.sound);
				}
			}
		}
	}

	private interface BossAction {
		/** When we start a new action, reset should get called, to ensure it's in a known good state. */
		public void reset();

		/** Updates that strategy based on the elapsed game time. It should return true if the action is complete */
		public boolean update(double delta);
	}

	/**
	 * Fires burstSize times, waiting burstSpacing between shots, then pauses. It completes after
	 * burstCount pauses. A burstCount of 0 still completes one round before returning true.
	 */
	private class StandAndFireAction implements BossAction {
		/** How many times should we fire? */
		private int burstCount;

		/** In seconds, how much time between each burst of bullets? */
		private float burstSpacing;

		/** How many bullets to fire in a burst? */
		private float burstSize;

		/** How long to pause for between bursts? */
		private float pauseDuration;

		/** The current time; this is reset after each action */
		private float time;

		private int fired = 0;
		private int burstsFired = 0;

		private StandAndFireActionState state = StandAndFireActionState.FIRING;

		public StandAndFireAction(int burstCount, float burstSpacing,
				int burstSize, float pauseDuration) {
			this.burstCount = burstCount;
			this.burstSpacing = burstSpacing;
			this.burstSize = burstSize;
			this.pauseDuration = pauseDuration;
			time = 0;
			reset();
		}

		@Override
		public boolean update(double delta) {
			time += delta;
			switch (state) {
			// The shot fires on the update that enters this state, so a reset action fires
			// immediately.
			case FIRING:
				fireBurst();
				time = 0;
				state = StandAndFireActionState.SPACING;
				fired++;
				if (fired >= burstSize) {
					state = StandAndFireActionState.PAUSING;
				}
				break;
			case SPACING:
				if (time >= burstSpacing) {
					state = StandAndFireActionState.FIRING;
					time = 0;
				}
				break;
			case PAUSING:
				if (time >= pauseDuration) {
					burstsFired++;
					if (burstsFired >= burstCount) {
						return true;
					}
					state = StandAndFireActionState.FIRING;
					fired = 0;
					time = 0;
				}
				break;
			default:
				break;
			}
			return false;
		}

		@Override
		public void reset() {
			time = 0;
			fired = 0;
			burstsFired = 0;
			state = StandAndFireActionState.FIRING;
		}
	}

	/**
	 * The boss traces x = sin(t), y = sin(2t) around the room middle. Completion depends only on
	 * the angle, not on the firing state. At moveSpeed 30 and loopCount 1, moveTheta reaches 360
	 * after 12 seconds of delta.
	 */
	private class Figure8FireAction implements BossAction {
		/** In seconds, how much time between each burst of bullets? */
		private float burstSpacing;

		/** How many bullets to fire in a burst? */
		private float burstSize;

		/** How many figure-eight loops to complete */
		private int loopCount;

		/** How long to pause for between bursts? */
		private float pauseDuration;

		/** The current time; this is reset after each action */
		private float time;

		private int fired = 0;
		private int burstsFired = 0;
		public float moveTheta = 0;
		public float moveSpeed = 30;
		public float moveAmplitude = 100;

		private StandAndFireActionState state = StandAndFireActionState.FIRING;

		public Figure8FireAction(int loopCount, float burstSpacing,
				int burstSize, float pauseDuration) {
			this.loopCount = loopCount;
			this.burstSpacing = burstSpacing;
			this.burstSize = burstSize;
			this.pauseDuration = pauseDuration;
			time = 0;
			reset();
		}

		@Override
		public boolean update(double delta) {
			time += delta;
			switch (state) {
			case FIRING:
				fireBurst();
				time = 0;
				state = StandAndFireActionState.SPACING;
				fired++;
				if (fired >= burstSize) {
					state = StandAndFireActionState.PAUSING;
				}
				break;
			case SPACING:
				if (time >= burstSpacing) {
					state = StandAndFireActionState.FIRING;
					time = 0;
				}
				break;
			case PAUSING:
				if (time >= pauseDuration) {
					burstsFired++;
					state = StandAndFireActionState.FIRING;
					fired = 0;
					time = 0;
				}
				break;
			default:
				break;
			}

			// Position is written directly each update. This works because updateDelta zeroes the
			// physics velocity.
			moveTheta += delta * moveSpeed;
			go.x = GameEntityFactory.ROOMMIDDLEX - 20
					+ (MathUtils.sinDeg(moveTheta) * moveAmplitude);
			go.y = GameEntityFactory.ROOMMIDDLEY - 20
					+ (MathUtils.sinDeg(moveTheta * 2) * moveAmplitude);

			if (moveTheta >= 360 * loopCount) {
				return true;
			}
			return false;
		}

		@Override
		public void reset() {
			time = 0;
			fired = 0;
			burstsFired = 0;
			moveTheta = 0;
			state = StandAndFireActionState.FIRING;
		}
	}

	/**
	 * Sweeps theta from 0 to 90 degrees in a randomly chosen direction, firing four bullets 90
	 * degrees apart every fireDelay. By the end of the sweep the shots have covered the full
	 * circle. At spinSpeed 30 the sweep takes 3 seconds.
	 */
	private class SpinFireAction implements BossAction {
		/** current angle of spin */
		private float theta;
		/** The current time; this is reset after each action */
		private float time;
		/** how fast to spin */
		private float spinSpeed;
		/** How many seconds between bullets */
		private float fireDelay;
		private float direction;

		public SpinFireAction(float spinSpeed, float fireDelay) {
			this.spinSpeed = spinSpeed;
			this.fireDelay = fireDelay;
			reset();
		}

		@Override
		public boolean update(double delta) {
			theta += delta * spinSpeed * direction;
			time += delta;
			if (time > fireDelay) {
				fire4(theta);
				time = 0;
			}
			// Multiplying by direction lets one test handle both spin directions.
			if (theta * direction >= 90) {
				return true;
			}
			return false;
		}

		@Override
		public void reset() {
			theta = 0;
			time = 0;
			// A new spin direction is picked every time the action restarts.
			direction = MathUtils.randomBoolean() ? -1 : 1;
		}
	}

	/**
	 * Completes once duration has elapsed. A duration of 0 completes on its first update.
	 */
	private class PauseAction implements BossAction {
		private float time;
		private float duration;

		public PauseAction(float duration) {
			this.duration = duration;
			reset();
		}

		@Override
		public boolean update(double delta) {
			time += delta;
			if (time >= duration) {
				return true;
			}
			return false;
		}

		@Override
		public void reset() {
			time = 0;
		}
	}

	private Array<BossAction> actions = new Array<BossAction>();

	/**
	 * Places 10 shields 36 degrees apart on a 60-unit circle. Each one spawns after a 1.5-second
	 * delay, and each spawn calls activate().
	 */
	private void initialise() {
		firstFrame = false;
		Vector2 v = new Vector2(0, 60);
		int count = 10;
		float theta = 360f / count;
		for (int i = 0; i < count; i++) {
			// Copied into a final local so each anonymous callback keeps its own angle.
			final float angle = i * theta;
			GameEntityFactory
					.SpawnDelayed(GameEntityFactory.GameEntityType.BOSS_SHIELD,
							go.getPosition2D().add(v).add(10, 10), 1.5f,
							new SpawnerBehaviour.ISpawnAction() {

								@Override
								public void invoke(GameObject spawned) {
									// The +10,+10 spawn offset matches where BossShieldBehaviour
									// puts a shield with shieldTheta 0, so it does not jump on its
									// first update.
									shields.add(spawned
											.addBehaviour(BossShieldBehaviour
													.New().setAngle(angle)
													.setParent(
															BossBehaviour.this)));
									activate();
								}
							});
			v.rotate(theta);
		}

		// This order sets the fight's cycle: figure-eight, pause, spin, pause, then back to the
		// start.
		actions.add(new Figure8FireAction(1, 0.1f, 5, 0.8f));
		actions.add(new PauseAction(0.8f));
		actions.add(new SpinFireAction(30, 0.1f));
		actions.add(new PauseAction(0.8f));
	}

	/**
	 * Called once per spawned shield. Every call after the first sets the same state again. The
	 * call is ignored until physics has been found.
	 */
	protected void activate() {
		if (physics == null) {
			return;
		}
		active = true;
		physics.setIndestructible(false);
	}

	/**
	 * Scratch vector shared by fireBurst and fire4. Both set it before use.
	 */
	Vector2 v = new Vector2();

	/**
	 * Eight bullets, 45 degrees apart, start 20 units out from go plus (20,20) plus the boss's
	 * movement this frame. Their velocity is 150 plus the boss's velocity.
	 */
	private void fireBurst() {
		float dx = (go.x - prevx) / delta;
		float dy = (go.y - prevy) / delta;
		v.set(1, 0);

		for (int i = 0; i < 8; i++) {
			GameEntityFactory.SpawnEnemyBullet(go.x + 20 + dx * delta + v.x * 20f, go.y
					+ 20 + dy * delta + v.y * 20f, v.x * 150 + dx, v.y * 150 + dy);
			v.rotate(45);
		}
		Systems.Sound.playSound("noises-laser1");
	}

	/**
	 * Four bullets 90 degrees apart, rotated by theta. Other than that it matches fireBurst.
	 */
	private void fire4(float theta) {
		float dx = (go.x - prevx) / delta;
		float dy = (go.y - prevy) / delta;

		v.set(1, 0);
		v.rotate(theta);
		for (int i = 0; i < 4; i++) {
			GameEntityFactory.SpawnEnemyBullet(go.x + 20 + dx * delta + v.x * 20f, go.y
					+ 20 + dy * delta + v.y * 20f, v.x * 150 + dx, v.y * 150 + dy);
			v.rotate(90);
		}
		Systems.Sound.playSound("noises-laser1");
	}
}
