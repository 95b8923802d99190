/*
 * Runs the main play state: show() initialises the director, enters the map's entrance room,
 * resets world data, builds the side panel and minimap, and registers a collision handler for each
 * pair of physics groups. Each frame render() updates all systems and, once the director reports
 * itself inactive, passes its stats to the parent and switches to the title screen. The handlers
 * confirm a real overlap, then kill objects, spawn explosions from their sprites, play sounds and
 * notify the director. backOutOfSolid moves a mob back along its last step until it sits just
 * clear of a wall.
 */
package uk.co.gartaro.rogueotron.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;
import uk.co.gartaro.beerengine.systems.BasicSpriteRenderer;
import uk.co.gartaro.beerengine.systems.PhysicsSystem;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.rogueotron.GameEntityFactory;
import uk.co.gartaro.rogueotron.Rogueotron;
import uk.co.gartaro.rogueotron.behaviours.BossBehaviour;
import uk.co.gartaro.rogueotron.behaviours.BossExplosionBehaviour;
import uk.co.gartaro.rogueotron.behaviours.DeathSoundBehaviour;
import uk.co.gartaro.rogueotron.behaviours.HeartDisplayBehaviour;
import uk.co.gartaro.rogueotron.behaviours.HitSoundBehaviour;
import uk.co.gartaro.rogueotron.behaviours.KeyDisplayBehaviour;
import uk.co.gartaro.rogueotron.behaviours.LevelDisplayBehaviour;
import uk.co.gartaro.rogueotron.behaviours.PlayerMarkerBehaviour;
import uk.co.gartaro.rogueotron.behaviours.RoomMarkerBehaviour;
import uk.co.gartaro.rogueotron.behaviours.ScoreDisplayBehaviour;
import uk.co.gartaro.rogueotron.events.EnemyKilledEvent;
import uk.co.gartaro.rogueotron.events.GameOverEvent;
import uk.co.gartaro.rogueotron.events.PlayerKilledEvent;
import uk.co.gartaro.rogueotron.events.PowerupCollectedEvent;
import uk.co.gartaro.rogueotron.mapmaker.Map;
import uk.co.gartaro.rogueotron.mapmaker.Room;
import uk.co.gartaro.rogueotron.systems.GameDirector;
import uk.co.gartaro.rogueotron.systems.WorldData;

/**
 * Main game screen, where everything is wired statically in show()
 *
 */
public class GameScreen implements Screen
{
	/**
	 * Registered for both player bullets and enemy bullets against walls; the bullet dies and its
	 * explosion travels along the bullet's own velocity.
	 */
	private final class BulletWallCollisionHandler implements
			PhysicsSystem.CollisionHandler
	{
		@Override
		public void onCollision(PhysicsBehaviour bullet,
				PhysicsBehaviour wall, float delta)
		{
			// The handler re-checks the real overlap and does nothing when the two hit boxes do
			// not touch.
			if (!Systems.Physics.collide(bullet, wall))
			{
				return;
			}
			bullet.go.Alive = false;
			Sprite2DRenderBehaviour bulletRender = (Sprite2DRenderBehaviour) bullet.go
					.getBehaviour("SPRITE");
			// An object with no "SPRITE" behaviour still dies, but without an explosion.
			if (bulletRender!=null)
			{
				GameEntityFactory.SpawnExplosion(bulletRender, bullet.go
						.getPosition2D(), bullet.getDxDy());
			}
		}
	}

	/**
	 * Used for both the player and enemies against walls; contact never kills, it only repositions
	 * the mover.
	 */
	private final class MobWallCollisionHandler implements
			PhysicsSystem.CollisionHandler
	{
		@Override
		public void onCollision(PhysicsBehaviour mob, PhysicsBehaviour wall,
				float delta)
		{
			if (!Systems.Physics.collide(mob, wall))
			{
				return;
			}
			backOutOfSolid(mob, wall, delta);
		}
	}

	/**
	 * Picking up a powerup removes it, throws four explosions along the shared direction vectors,
	 * plays its death sound if it has one, and reports the pickup by the powerup object's name.
	 */
	private final class PlayerPowerupCollisionHandler implements
	PhysicsSystem.CollisionHandler
	{
		@Override
		public void onCollision(PhysicsBehaviour player,
				PhysicsBehaviour powerup, float delta)
		{
			if (!Systems.Physics.collide(player, powerup))
			{
				return;
			}
			powerup.go.Alive = false;
			Sprite2DRenderBehaviour r = (Sprite2DRenderBehaviour) powerup.go
			.getBehaviour("SPRITE");
			if (r != null)
			{
				GameEntityFactory.SpawnExplosion(r,
						powerup.go.getPosition2D(), vert);
				GameEntityFactory.SpawnExplosion(r,
						powerup.go.getPosition2D(), horiz);
				GameEntityFactory.SpawnExplosion(r,
						powerup.go.getPosition2D(), diag1);
				GameEntityFactory.SpawnExplosion(r,
						powerup.go.getPosition2D(), diag2);
			}
			DeathSoundBehaviour d = (DeathSoundBehaviour) 
					powerup.go.getBehaviour("DEATHSOUND");
			if (d!=null)
			{
				Systems.Sound.playSound(d.sound);
			}
			
			Systems.Director.notifyGameEvent(new PowerupCollectedEvent(powerup.go.getName()));
		}
	}

	/**
	 * Shared by the handlers so that a burst covers up, right and both diagonals; each
	 * SpawnExplosion call receives one of these same instances.
	 */
	private Vector2 vert = new Vector2(0, 1);
	private Vector2 horiz = new Vector2(1, 0);
	private Vector2 diag1 = new Vector2(1, 1);
	private Vector2 diag2 = new Vector2(-1, 1);

	/**
	 * Touching an enemy is always fatal to the player, whatever hit points either side has.
	 */
	private final class PlayerEnemyCollisionHandler implements
			PhysicsSystem.CollisionHandler
	{
		@Override
		public void onCollision(PhysicsBehaviour player,
				PhysicsBehaviour enemy, float delta)
		{
			if (!Systems.Physics.collide(player, enemy))
			{
				return;
			}
			player.go.Alive = false;
			Sprite2DRenderBehaviour r = (Sprite2DRenderBehaviour) player.go
					.getBehaviour("SPRITE");
			if (r!=null)
			{
				GameEntityFactory.SpawnExplosion(r,
						player.go.getPosition2D(), vert);
				GameEntityFactory.SpawnExplosion(r,
						player.go.getPosition2D(), horiz);
				GameEntityFactory.SpawnExplosion(r,
						player.go.getPosition2D(), diag1);
				GameEntityFactory.SpawnExplosion(r,
						player.go.getPosition2D(), diag2);
			}
			DeathSoundBehaviour d = (DeathSoundBehaviour) 
					player.go.getBehaviour("DEATHSOUND");
			if (d!=null)
			{
				Systems.Sound.playSound(d.sound);
			}
			Systems.Director.notifyGameEvent(new PlayerKilledEvent());
		}

	}

	/**
	 * Both the enemy bullet and the player die, each with its own explosion.
	 */
	private final class PlayerBulletCollisionHandler implements
			PhysicsSystem.CollisionHandler
	{
		@Override
		public void onCollision(PhysicsBehaviour player,
				PhysicsBehaviour bullet, float delta)
		{
			if (!Systems.Physics.collide(player, bullet))
			{
				return;
			}
			bullet.go.Alive = false;
			Sprite2DRenderBehaviour bulletRender = (Sprite2DRenderBehaviour) bullet.go
					.getBehaviour("SPRITE");
			if (bulletRender!=null)
			{
				GameEntityFactory.SpawnExplosion(bulletRender, bullet.go
						.getPosition2D(), bullet.getDxDy());
			}
			
			player.go.Alive = false;
			Sprite2DRenderBehaviour r = (Sprite2DRenderBehaviour) player.go
					.getBehaviour("SPRITE");
			if (r!=null)
			{
				GameEntityFactory.SpawnExplosion(r,
						player.go.getPosition2D(), vert);
				GameEntityFactory.SpawnExplosion(r,
						player.go.getPosition2D(), horiz);
				GameEntityFactory.SpawnExplosion(r,
						player.go.getPosition2D(), diag1);
				GameEntityFactory.SpawnExplosion(r,
						player.go.getPosition2D(), diag2);
			}
			DeathSoundBehaviour d = (DeathSoundBehaviour) 
					player.go.getBehaviour("DEATHSOUND");
			if (d!=null)
			{
				Systems.Sound.playSound(d.sound);
			}
			Systems.Director.notifyGameEvent(new PlayerKilledEvent());
		}

	}

	/**
	 * Registered for both "enemies" and "hulks" against player bullets.
	 */
	private final class EnemyBulletCollisionHandler implements
			PhysicsSystem.CollisionHandler
	{

		@Override
		public void onCollision(PhysicsBehaviour enemy,
				PhysicsBehaviour bullet, float delta)
		{
			if (!Systems.Physics.collide(enemy, bullet))
			{
				return;
			}
			// The hit point is removed before the survival test, so an enemy with 2 hit points
			// survives the first hit (1 > 0) and dies on the second (0).
			enemy.hitPoints--;
			
			bullet.go.Alive = false;
			Sprite2DRenderBehaviour bulletRender = (Sprite2DRenderBehaviour) bullet.go
					.getBehaviour("SPRITE");
			if (bulletRender!=null)
			{
				GameEntityFactory.SpawnExplosion(bulletRender, bullet.go
						.getPosition2D(), bullet.getDxDy());
			}
			// An object named "hulk", in any letter case, never reaches the death branch here; it
			// only staggers, however low its hit points go.
			if (enemy.go.getName().equalsIgnoreCase("hulk") || enemy.hitPoints > 0)
			{
				HitSoundBehaviour d = (HitSoundBehaviour) enemy.go
				.getBehaviour("HITSOUND");
				if (d != null)
				{
					Systems.Sound.playSound(d.sound);
				}
				// A surviving enemy (or a hulk) is pushed along by the bullet, so it staggers a bit.
				enemy.dx += bullet.dx;
				// Adds the bullet's full velocity to the enemy's, so repeated hits keep stacking
				// speed.
				enemy.dy += bullet.dy;
			}
			else
			{
				// valueOf needs the object's name to match an enum constant exactly, including
				// case, or Java throws IllegalArgumentException.
				Systems.Director.notifyGameEvent(new EnemyKilledEvent(GameEntityFactory.GameEntityType.valueOf(enemy.go.getName())));
				// Only bosses carry this behaviour
				BossBehaviour boss = (BossBehaviour)enemy.go.getBehaviour("BOSS");
				if (boss!=null)
				{
					boss.die();
					// A separate object carries the boss explosion at the boss's position, so it
					// outlives the boss object killed below.
					GameObject.get().setPosition(enemy.go.getPosition2D()).addBehaviour(BossExplosionBehaviour.New());
				}
				enemy.go.Alive = false;
				Sprite2DRenderBehaviour r = (Sprite2DRenderBehaviour) enemy.go
						.getBehaviour("SPRITE");
				if (r!=null)
				{
					// The death explosion flies in the direction of the killing bullet.
					GameEntityFactory.SpawnExplosion(r,
							enemy.go.getPosition2D(), bullet.getDxDy());
				}
				DeathSoundBehaviour d = (DeathSoundBehaviour) 
						enemy.go.getBehaviour("DEATHSOUND");
				if (d!=null)
				{
					Systems.Sound.playSound(d.sound);
				}
			}
		}

	}


	public GameScreen(Rogueotron rogueotron)
	{
		this.parent = rogueotron;
	}
	
	private Rogueotron parent;

	/**
	 * Set to true the first time Space is held during this screen, and cleared again in show().
	 */
	boolean pressed = false;

	@Override
	public void render(float delta)
	{
		Systems.update(delta);
		// Tested after Systems.update so that a game end raised during this frame's update is
		// acted on in the same frame.
		if (!Systems.Director.isActive())
		{
			// The cast requires Systems.Director to be a GameDirector.
			parent.updateStats(((GameDirector)Systems.Director).stats);
			parent.ChangeScreen(Rogueotron.ScreenTypes.TITLE);
		}

		// Escape or Back ends the game, which takes us back to the Title Screen.
		if (Gdx.input.isKeyPressed(Keys.ESCAPE) || Gdx.input.isKeyPressed(Keys.BACK))
		{
			// This only notifies the director; the screen changes only once the isActive check
			// above fails on a later frame.
			Systems.Director.notifyGameEvent(new GameOverEvent());
		}

		if (Gdx.input.isKeyPressed(Keys.SPACE) && !pressed)
		{
			pressed = true;
		}
		
	}

	@Override
	public void resize(int width, int height)
	{

	}

	@Override
	public void show()
	{
		((BasicSpriteRenderer)BasicSpriteRenderer.get_instance()).showSticks = true;
		// Clears the Space latch so that each new game starts with it unset.
		pressed = false;
		// Set up GameDirector
		Systems.Director.initialise();
		// Get the Director's Map...
		Map m = ((GameDirector)Systems.Director).map;
		//..and then set the starting room, dropping the player in the middle of it
		((GameDirector)Systems.Director).EnterRoom(m.Entrance.location, GameEntityFactory.EDGE.MIDDLE);

		// In this version we hard-wire what goes into the world.
		WorldData.getInstance().reset();

		//Allocate UI items
		// Text labels:
		GameObject.get().setPosition(602, 485).addBehaviour(
			TextRenderBehaviour.New("Rogueotron", 1.3f).setFont(
				ResourceLibrary.getFont("robo20"))
		    	.setAlign(BitmapFont.HAlignment.LEFT).rotateColors()
		    	);
		// Hearts:
		GameObject.get().setPosition(602, 430).addBehaviour(HeartDisplayBehaviour.New());
		// Key, level and score displays share the panel's left column at x 602, stacked downward.
		GameObject.get().setPosition(602, 410).addBehaviour(KeyDisplayBehaviour.New());
		GameObject.get().setPosition(602, 400).addBehaviour(LevelDisplayBehaviour.New());
		GameObject.get().setPosition(602, 360).addBehaviour(ScoreDisplayBehaviour.New());
		
		//Map
		
		int mapy = 260;
		// Minimap origin: a room at grid location (1, -2) is drawn at (1*12+701, -2*12+260) =
		// (713, 236), so neighbouring cells are 12 pixels apart.
		int mapx = 701;
		
		// The outline sprite is offset from the origin by (-101, -65) so that it frames the room
		// cells.
		GameObject.get().setPosition(mapx-101, mapy-65).addBehaviour(
				Sprite2DRenderBehaviour.New(ResourceLibrary.getTx("mapoutline"))
				.cycleColors());
		
		// Player marker
		GameObject.get()
		.addBehaviour(Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
				.setColor(Color.BLACK)
				.setWidth(4)
				.setHeight(4)
				.setRenderLayer(1)
				)
		.addBehaviour(PlayerMarkerBehaviour.New().setMapY(mapy));
		
		// Each room becomes a 10x10 square, coloured by its lock level when locked, otherwise by
		// its depth.
		for (Room r : m.nodes)
		{
			GameObject.get().setPosition(r.location.cpy().mul(12).add(mapx, mapy)).addTag("UI").addBehaviour(
					Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
					.setColor(r.locklevel>0 ? GameEntityFactory.getColorForLockLevel(r.locklevel)  : GameEntityFactory.getColor(r.depth))
					.setWidth(10)
					.setHeight(10)
					).addBehaviour(RoomMarkerBehaviour.New().setRoom(r));
			// Draws a thin connector for each exit, starting 4 pixels in from the cell corner; for
			// direction (1,0) it spans x+4 to x+12 and reaches the next cell, and for (-1,0) it
			// moves back 8 to span x-4 to x+4.
			for (Vector2 direction : r.exits.keys())
			{
				Room e = r.exits.get(direction);
				// Exits that map to null are not drawn.
				if (e!=null)
				{
					Vector2 pos = r.location.cpy().mul(12).add(mapx+4, mapy+4);
					float width = 2;
					float height = 2;
					if (direction.x <0)
					{
						pos.x-=8;
					}
					if (direction.y<0)
					{
						pos.y-=8;
					}
					if (direction.x !=0)
					{
						width = 8;
					}
					if (direction.y!=0)
					{
						height = 8;
					}
					// Connectors take the colour of the room they lead to, but their marker
					// behaviour is bound to the room they leave from; they use layer -1, while the
					// player marker uses layer 1.
					GameObject.get().setPosition(pos).addTag("UI").addBehaviour(
							Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
							.setColor(e.locklevel>0 ? GameEntityFactory.getColorForLockLevel(e.locklevel)  : GameEntityFactory.getColor(e.depth))
							.setWidth(width)
							.setHeight(height)
							.setRenderLayer(-1)
							).addBehaviour(RoomMarkerBehaviour.New().setRoom(r));
				}
					
			}
		}	


		// Collisions

		// Bullet / Wall collisions
		Systems.Physics.collide("bullets", "walls",
				new BulletWallCollisionHandler());

		// Enemy Bullet / Wall collisions
		Systems.Physics.collide("enemybullets", "walls",
				new BulletWallCollisionHandler());

		// Player / Wall collisions
		Systems.Physics.collide("player", "walls",
				new MobWallCollisionHandler());
		
		// Player hit by enemy
		Systems.Physics.collide("player", "enemies",
				new PlayerEnemyCollisionHandler());
		
		// Player hit by enemy bullet
		Systems.Physics.collide("player", "enemybullets",
		       new PlayerBulletCollisionHandler());
		
		// Player picks up a powerup
		Systems.Physics.collide("player", "powerups",
			       new PlayerPowerupCollisionHandler());
		
		// Mob / Wall collisions
		Systems.Physics.collide("enemies", "walls", new MobWallCollisionHandler());
		
		// enemy hit by player's bullet		
		Systems.Physics.collide("enemies", "bullets",
				new EnemyBulletCollisionHandler());
		// hulk hit by player's bullet
		Systems.Physics.collide("hulks", "bullets",
				new EnemyBulletCollisionHandler());
	}

	/**
	 * Undoes the stick display turned on in show().
	 */
	@Override
	public void hide()
	{
		((BasicSpriteRenderer)BasicSpriteRenderer.get_instance()).showSticks = false;

	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{

	}

	@Override
	public void dispose()
	{

	}

	/**
	 * When object collides with a solid, we can back the object carefully out
	 * so that we can bounce it or something like that. Interpolates the point
	 * of collision and backs out to the point just before collision along a
	 * straight line between the start point of the objects.
	 * 
	 */
	private void bounceOffMoving(PhysicsBehaviour ball, PhysicsBehaviour bat,
			float delta)
	{
		// Get stats for ball
		float xb = ball.go.x;
		float yb = ball.go.y;
		float dx = (ball.dx * delta);
		float dy = (ball.dy * delta);
		// Get stats for bat
		float xs = bat.go.x;
		float ys = bat.go.y;

		float wBall = ball.hitBox.width;
		float hBall = ball.hitBox.height;
		float wBat = bat.hitBox.width;
		float hBat = bat.hitBox.height;

		float ox = 0;
		float oy = 0;

		// Calculate where ball hit wall and back-out in steps from collision
		// point
		float touching = 0;
		// Fractions count back-off in whole steps of velocity*delta: 1 means return to where the
		// body was one frame ago, 0 means stay at the collision point.
		float notTouching = 1f;
		float test = 0.5f;
		float startxBall = ball.go.x;
		float startyBall = ball.go.y;
		float startxBat= bat.go.x;
		float startyBat = bat.go.y;
		// Expansion phase: each time the pair still overlaps at notTouching, it doubles, so after
		// five tries it can reach 1, 2, 4, 8, 16 or 32 steps back.
		for (int i = 0; i < 5; i++)
		{
			ball.go.x = startxBall - ball.dx * delta * notTouching;
			ball.go.y = startyBall - ball.dy * delta * notTouching;
			// Unlike backOutOfSolid, the bat is rewound along its own velocity too, because both
			// bodies are moving.
			bat.go.x = startxBat - bat.dx * delta * notTouching;
			bat.go.y = startyBat - bat.dy * delta * notTouching;
			if (Systems.Physics.collide(ball, bat))
			{
				notTouching *= 2;
			}
		}
		test = (touching + notTouching) / 2;
		// Ten bisection rounds shrink the gap between touching and notTouching to about 1/1024 of
		// the starting gap, for example under 0.001 of a step when notTouching is 1.
		for (int i = 0; i < 10; i++)
		{
			ball.go.x = startxBall - ball.dx * delta * test;
			ball.go.y = startyBall - ball.dy * delta * test;
			bat.go.x = startxBat - bat.dx * delta * test;
			bat.go.y = startyBat - bat.dy * delta * test;
			if (Systems.Physics.collide(ball, bat))
			{
				touching = test;
			}
			else
			{
				notTouching = test;
			}
			test = (touching + notTouching) / 2;
		}

		// Both bodies rest at notTouching, the non-overlapping end of the search, so they end just
		// apart rather than just overlapping.
		ball.go.x = startxBall - ball.dx * delta * notTouching;
		ball.go.y = startyBall - ball.dy * delta * notTouching;
		bat.go.x = startxBat - bat.dx * delta * notTouching;
		bat.go.y = startyBat - bat.dy * delta * notTouching;

		// Now reverse the necessary components
		if (ball.go.y > bat.go.y + hBat && ball.dy < 0)
		{
			// The ball is above the bat while moving down, so the vertical velocity reverses.
			ball.dy = -ball.dy;
		}
		else if (ball.go.y + hBall < bat.go.y && ball.dy > 0)
		{
			ball.dy = -ball.dy;
		}
		else if (ball.go.x > bat.go.x + wBat)
		{
			if (ball.dx < 0)
			{
				ball.dx = -ball.dx;
			}
			// A ball moving right more slowly than the bat is also carried by the bat's movement
			// for this frame.
			if (ball.dx < bat.dx){
				ball.go.x += bat.dx*delta;
			}
		}
		else if (ball.go.x + wBall < bat.go.x)
		{
			if (ball.dx > 0)
			{
				ball.dx = -ball.dx;
			}
			if (ball.dx > bat.dx)
			{
				// The mirror case: the ball is left of the bat and slower than the bat's leftward
				// motion, so it is carried by the bat.
				ball.go.x += bat.dx*delta;
			}
		}
	}


	/**
	 * When a mob runs into a wall, we can back the mob carefully out so that we
	 * can stop it from getting "stuck" on the wall. Interpolates the point of
	 * collision and backs out to the point just before collision along a
	 * straight line between the start point of the mob and its destination.
	 * 
	 */
	public void backOutOfSolid(PhysicsBehaviour mob, PhysicsBehaviour wall,
			float delta)
	{
		// Get stats for mob
		float xb = mob.go.x;
		float yb = mob.go.y;
		float dx = (mob.dx * delta);
		float dy = (mob.dy * delta);
		// Get stats for wall
		float xs = wall.go.x;
		float ys = wall.go.y;

		float wMob = mob.hitBox.width;
		float hMob = mob.hitBox.height;
		float wWall = wall.hitBox.width;
		float hWall = wall.hitBox.height;

		float ox = 0;
		float oy = 0;

		// Calculate where mob hit wall and back-out in steps from collision
		// point
		float touching = 0;
		float notTouching = 1f;
		float test = 0.5f;
		float startxMob = mob.go.x;
		float startyMob = mob.go.y;
		float startxWall = wall.go.x;
		float startyWall = wall.go.y;
		// Only the mob is rewound; the wall is treated as fixed. With dx 100 and delta 0.02 one
		// step is 2 pixels, so a fraction of 0.5 moves the mob back 1 pixel.
		for (int i = 0; i < 5; i++)
		{
			mob.go.x = startxMob - mob.dx * delta * notTouching;
			mob.go.y = startyMob - mob.dy * delta * notTouching;
			if (Systems.Physics.collide(mob, wall))
			{
				notTouching *= 2;
			}
		}
		test = (touching + notTouching) / 2;
		// Bisection narrows the back-off to the boundary between overlap and free space, so the
		// mob ends closer to the wall than a fixed full-step retreat would leave it.
		for (int i = 0; i < 10; i++)
		{
			mob.go.x = startxMob - mob.dx * delta * test;
			mob.go.y = startyMob - mob.dy * delta * test;
			if (Systems.Physics.collide(mob, wall))
			{
				touching = test;
			}
			else
			{
				notTouching = test;
			}
			test = (touching + notTouching) / 2;
		}

		// Only the position is restored; the mob's velocity is left unchanged.
		mob.go.x = startxMob - mob.dx * delta * notTouching;
		mob.go.y = startyMob - mob.dy * delta * notTouching;

	}
}
