/*
 * Runs the title screen. On show it clears every game object, saves a new high score to
 * preferences, and spawns stat text, a logo sprite and a five-entry menu as game objects. Each
 * frame, render advances the shared engine systems and watches escape or back to quit. Menu
 * choices call methods that give every active object a one-second fade and then, through a timeout
 * object, switch the parent's screen or close the app. The inTransition flag, cleared in show,
 * lets only the first choice per visit take effect.
 */
package uk.co.gartaro.rogueotron.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;

import java.util.List;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.IAction;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.FadeAwayBehaviour;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TimeoutBehaviour;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.rogueotron.Rogueotron;
import uk.co.gartaro.rogueotron.Rogueotron.ScreenTypes;
import uk.co.gartaro.rogueotron.behaviours.MenuBehaviour;
import uk.co.gartaro.rogueotron.behaviours.MenuItemBehaviour;

public class TitleScreen implements Screen
{
	/**
	 * True from show until the first frame on which escape and back are both up.
	 */
	private boolean justOpened = false;
	private Rogueotron parent;
	
	public TitleScreen(Rogueotron parent) {
		this.parent = parent;
	}
	
	@Override
	public void render(float deltaTime)
	{
		Systems.update(deltaTime);

		// a key still held from the previous screen must be released before it can exit
		if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyPressed(Input.Keys.BACK))
		{
			// exit ignores repeat calls once a transition has begun, so holding the key over many
			// frames schedules only one shutdown.
			if (!justOpened)
				exit();
		} 
		else
		{
			justOpened = false;
		}
	}

	@Override
	public void resize(int width, int height) {}

	@Override
	public void show()
	{
		System.out.println("Opening title screen. Removing all gameobjects");
		GameObject.removeAll();
		// Both flags reset on every visit: justOpened blocks a key carried over from the previous
		// screen, and inTransition makes the menu usable again after an earlier choice.
		justOpened = true;
		inTransition = false;
		
		// Only a strictly greater score is stored; flush writes the HighScore value to the
		// preferences store so it outlasts the session.
		if (lastScore > hiScore)
		{
			hiScore = lastScore;
			Preferences prefs = Gdx.app.getPreferences("junohunter");
			prefs.putInteger("HighScore", hiScore);
			prefs.flush();
		}
		
		GameObject.get();

		float scoreLineHeight = 20;
		float scoreXStart = 50;
		float scoreY = 340;
		
		HAlignment a = HAlignment.LEFT;
		makeRotateText("SCORES:", scoreXStart, scoreY, 2, a);

		// The compound assignment yields the updated value, so the rows sit at y 300, 280, 260,
		// 240 and 220 below the header at 340.
		makeCycleText(String.format("last game : %06d", parent.lastGameStats.PointsScored), scoreXStart, scoreY -= 40, 1, a);
		makeCycleText(String.format("All time   : %06d", parent.aggregateStats.PointsScored), scoreXStart, scoreY -= scoreLineHeight, 1, a);
		makeCycleText(String.format("Average   : %06d", (int)parent.aggregateStats.AvgScore), scoreXStart, scoreY -= scoreLineHeight, 1, a);
		makeCycleText(String.format("%d games played",  parent.aggregateStats.gamesPlayed), scoreXStart, scoreY -= scoreLineHeight, 1, a);
		makeCycleText(String.format("%d games won",  parent.aggregateStats.GamesWon), scoreXStart, scoreY -= scoreLineHeight, 1, a);
		scoreY -= scoreLineHeight;
		String.format("high score : %05d", hiScore);
		String.format("LAST SCORE : %05d", lastScore);
		
		makeRotateText("ROGUEOTRON", 400f, 480f, 5, HAlignment.CENTER);

		GameObject.get().addBehaviour(Sprite2DRenderBehaviour.New(ResourceLibrary.getTx("gartaro"))).setPosition(0, -20);
		
		// make menu
		float px = 580;
		float py = 300;
		float ph = 60;
		float pw = 210;
		
		// Each entry is placed at py, then py drops by ph, giving y 300, 240, 180, 120 and 60; the
		// hitbox height ph equals that step and its width is pw.
		makeCycleText("play", px, py, 2, HAlignment.LEFT)
			.addBehaviour(MenuItemBehaviour.New()
			.setHitbox(0, -ph, pw, ph)
			.setOptionName("play"));
		
		py -= ph;
		makeCycleText("options", px, py, 2, HAlignment.LEFT)
			.addBehaviour(MenuItemBehaviour.New()
			.setHitbox(0, -ph, pw, ph)
			.setOptionName("options"));

		py -= ph;
		makeCycleText("stats", px, py, 2, HAlignment.LEFT)
			.addBehaviour(MenuItemBehaviour.New()
			.setHitbox(0, -ph, pw, ph)
			.setOptionName("stats"));

		py -= ph;
		makeCycleText("credits", px, py, 2, HAlignment.LEFT)
			.addBehaviour(MenuItemBehaviour.New()
			.setHitbox(0, -ph, pw, ph)
			.setOptionName("credits"));
		
		py -= ph;
		makeCycleText("quit", px, py, 2, HAlignment.LEFT)
			.addBehaviour(MenuItemBehaviour.New()
			.setHitbox(0, -ph, pw, ph)
			.setOptionName("quit"));
		
		// These option keys must match the setOptionName strings above, as that string is the only
		// link shown between an item and its action.
		GameObject.get().setName("menu")
		.addBehaviour(MenuBehaviour.New()
			.addOption("play", new IAction() {
				@Override public void invoke() { startGame();}})
			.addOption("options", new IAction() {
				@Override public void invoke() { gotoOptions();}})
			.addOption("stats", new IAction() {
				@Override public void invoke() { gotoStats();}})
			.addOption("credits", new IAction() {
				@Override public void invoke() { gotoCredits();}})
			.addOption("quit", new IAction() {
				@Override public void invoke() { exit();}})
			);

	}

	@Override
	public void hide() {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose() {}

	public void fadeAll()
	{
		// Iterates a copy of the active list, so objects added while the loop runs are not
		// visited.
		List<GameObject> objs = (List<GameObject>)GameObject.actives.clone();

		for (int i = 0; i < objs.size(); i++)
		{
			GameObject obj = objs.get(i);
			// The one-second lifespan matches the one-second timeout each transition method sets,
			// so the screen changes as the fade completes.
			obj.addBehaviour(FadeAwayBehaviour.New().setLifespan(1f));
		}
	}
	
	public GameObject makeText(String text, float x, float y, HAlignment hAlign)
	{
		return makeText(text, x, y, 2, hAlign);
	}
	
	/**
	 * All three factories make a new positioned object with robo20 text; this one adds no colour
	 * effect, while the next two add cycleColors and rotateColors.
	 */
	public GameObject makeText(String text, float x, float y, float scale, HAlignment hAlign)
	{
		return GameObject.get()
			.setPosition(x, y)
			.addBehaviour(TextRenderBehaviour.New(text, scale)
				.setFont(ResourceLibrary.getFont("robo20"))
				.setAlign(hAlign));
	}

	public GameObject makeCycleText(String text, float x, float y, float scale, HAlignment hAlign)
	{
		return GameObject.get()
			.setPosition(x, y)
			.addBehaviour(TextRenderBehaviour.New(text, scale)
				.setFont(ResourceLibrary.getFont("robo20"))
				.setAlign(hAlign).cycleColors());
	}

	public GameObject makeRotateText(String text, float x, float y, float scale, HAlignment hAlign)
	{
		return GameObject.get()
			.setPosition(x, y)
			.addBehaviour(TextRenderBehaviour.New(text, scale)
				.setFont(ResourceLibrary.getFont("robo20"))
				.setAlign(hAlign).rotateColors());
	}

	/**
	 * Set by the first transition method called; the others then do nothing until show clears it.
	 */
	public boolean inTransition = false;
	public int hiScore = 0;
	/**
	 * Read only in show against hiScore, so a value set after show counts only on the next visit.
	 */
	public int lastScore = 0;
	
	public void startGame()
	{
		// fadeAll runs before the timeout object is created, so that object is not in the snapshot
		// and gets no fade.
		if (!inTransition)
		{
			fadeAll();
			GameObject.get().addBehaviour(TimeoutBehaviour.New()
				.setTimeout(1f).setAction(new IAction() {
				@Override
				public void invoke()
				{
					parent.ChangeScreen(ScreenTypes.GAME);
				}
			}));
		}
		
		// One flag is shared by all five transition methods, so setting it here also blocks
		// options, stats, credits and quit.
		inTransition = true;
	}
	
	/**
	 * Same guarded fade-then-switch as startGame, leading to the options screen.
	 */
	public void gotoOptions()
	{
		if (!inTransition)
		{
			fadeAll();
			GameObject.get().addBehaviour(TimeoutBehaviour.New()
			.setTimeout(1f).setAction(new IAction() {
				@Override
				public void invoke()
				{
					parent.ChangeScreen(ScreenTypes.OPTIONS);
				}
			}));
		}
		
		inTransition = true;
	}

	/**
	 * Same pattern, leading to the stats screen.
	 */
	public void gotoStats()
	{
		if (!inTransition)
		{
			fadeAll();
			GameObject.get().addBehaviour(TimeoutBehaviour.New()
			.setTimeout(1f).setAction(new IAction() {
				@Override
				public void invoke()
				{
					parent.ChangeScreen(ScreenTypes.STATS);
				}
			}));
		}
		
		inTransition = true;
	}

	/**
	 * Same pattern, leading to the credits screen.
	 */
	public void gotoCredits()
	{
		if (!inTransition)
		{
			fadeAll();
			GameObject.get().addBehaviour(TimeoutBehaviour.New()
			.setTimeout(1f).setAction(new IAction() {
				@Override
				public void invoke()
				{
					parent.ChangeScreen(ScreenTypes.CREDITS);

				}
			}));
		}
		
		inTransition = true;
	}

	/**
	 * Reached from the quit option and from escape or back in render; after the fade, Gdx.app.exit
	 * asks the application to close.
	 */
	public void exit()
	{
		if (!inTransition)
		{
			fadeAll();
			GameObject.get().addBehaviour(TimeoutBehaviour.New()
			.setTimeout(1f).setAction(new IAction() {
				@Override
				public void invoke()
				{
					Gdx.app.exit();
				}
			}));
		}
		
		inTransition = true;
	}
}
