/*
 * Shows statistics for the last game and for all time, read from the parent's lastGameStats and
 * aggregateStats, as two columns of label/value text objects plus a "done" item. Labels are
 * right-aligned to end at x 250 or 650, and values start left-aligned at 260 or 660, leaving a
 * 10-unit gap in each pair. Escape, Back or the "done" option call gotoTitles. It adds a
 * one-second fade to each active object and queues a timeout that asks the parent for the title
 * screen, with inTransition blocking repeats. Values are fixed at show time and are not refreshed
 * while the screen stays up.
 */
package uk.co.gartaro.rogueotron.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.List;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.IAction;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.FadeAwayBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TimeoutBehaviour;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.rogueotron.Rogueotron;
import uk.co.gartaro.rogueotron.behaviours.MenuBehaviour;
import uk.co.gartaro.rogueotron.behaviours.MenuItemBehaviour;

public class StatsScreen implements Screen {
	public boolean ballCam = false;
	public boolean fullScreen = false;
	public boolean tiltControls = false;
	public boolean sound = true;
	public boolean music = true;
	private float time;
	private Rogueotron parent;

	private boolean inTransition = false;
	
	public StatsScreen(Rogueotron parent) {
		this.parent = parent;
	}

	@Override
	public void render(float delta) {
	    // Fires on every frame the key is held; only the first call does anything until show runs
	    // again.
	    if(Gdx.input.isKeyPressed(Keys.ESCAPE) || Gdx.input.isKeyPressed(Keys.BACK))
	        gotoTitles();

		Systems.update(delta);
	}

	@Override
	public void resize(int width, int height) {
	}

	public void gotoTitles() {
		if(!inTransition) {
			// Fades are added while walking the result of cloning actives, not actives itself.
			List<GameObject> objs = (List<GameObject>) GameObject.actives.clone();
			for(int i = 0; i < objs.size(); i++) {
				GameObject obj = objs.get(i);
				obj.addBehaviour(FadeAwayBehaviour.New().setLifespan(1f));
			}
			// The timeout of 1 matches the fade lifespan, so the title screen arrives as the fades
			// end.
			GameObject.get().addBehaviour(TimeoutBehaviour.New().setTimeout(1).setAction(new IAction(){
				@Override
				public void invoke() {
					parent.ChangeScreen(Rogueotron.ScreenTypes.TITLE);
				}
			}));
		}
		// Stays true until show resets it.
		inTransition = true;
	}

	@Override
	public void show() {
		// Cleared here so a re-shown screen can transition out again.
		inTransition = false;
		time = 0;

		GameObject.get();

		makeRotateText("ROGUEOTRON", 400, 480, 5f, BitmapFont.HAlignment.CENTER);
		makeCycleText("stats", 400, 380, 2f, BitmapFont.HAlignment.CENTER);
		

		// Each column header sits at 320; rows start 50 below it and step down 20 each: 270, 250,
		// 230 and so on.
		int y = 320;

		makeCycleText("LAST GAME", 250, y, 1.5f, BitmapFont.HAlignment.CENTER);
		y -= 50;
		makeCycleText("GAME WON :", 250, y, 1f, BitmapFont.HAlignment.RIGHT);
		// The boolean BossKilled is shown as YES or NO.
		makeCycleText(parent.lastGameStats.BossKilled ? "YES" : "NO", 260, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		makeCycleText("LEVEL :", 250, y, 1f, BitmapFont.HAlignment.RIGHT);
		makeCycleText(String.format("%d", parent.lastGameStats.MaxLevel), 260, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		makeCycleText("SCORE :", 250, y, 1f, BitmapFont.HAlignment.RIGHT);
		// Scores are zero-padded to six digits, so 1234 prints as 001234; longer numbers print in
		// full.
		makeCycleText(String.format("%06d", parent.lastGameStats.PointsScored), 260, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		makeCycleText("ENEMIES KILLED :", 250, y, 1f, BitmapFont.HAlignment.RIGHT);
		makeCycleText(String.format("%d", parent.lastGameStats.EnemiesKilled), 260, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		makeCycleText("KEYS COLLECTED :", 250, y, 1f, BitmapFont.HAlignment.RIGHT);
		makeCycleText(String.format("%d", parent.lastGameStats.KeysCollected), 260, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		makeCycleText("ROOMS EXPLORED :", 250, y, 1f, BitmapFont.HAlignment.RIGHT);
		makeCycleText(String.format("%d", parent.lastGameStats.RoomsExplored), 260, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		makeCycleText("LIVES LOST :", 250, y, 1f, BitmapFont.HAlignment.RIGHT);
		makeCycleText(String.format("%d", parent.lastGameStats.LivesLost), 260, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		
		// Right column restarts at the same height as the left.
		y = 320;

		makeCycleText("ALL TIME", 600, y, 1.5f, BitmapFont.HAlignment.CENTER);
		y -= 50;
		makeCycleText("GAMES PLAYED :", 650, y, 1f, BitmapFont.HAlignment.RIGHT);
		makeCycleText(String.format("%d", parent.aggregateStats.gamesPlayed), 660, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		makeCycleText("GAMES WON :", 650, y, 1f, BitmapFont.HAlignment.RIGHT);
		makeCycleText(String.format("%d", parent.aggregateStats.GamesWon), 660, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		makeCycleText("%AGE WON :", 650, y, 1f, BitmapFont.HAlignment.RIGHT);
		// WinPercentage is read as a fraction, scaled by 100 and truncated: 0.456 gives 45, and %%
		// adds a literal percent sign, giving "45%".
		makeCycleText(String.format("%d%%", (int)(parent.aggregateStats.WinPercentage * 100)), 660, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		makeCycleText("MAX LEVEL :", 650, y, 1f, BitmapFont.HAlignment.RIGHT);
		makeCycleText(String.format("%d", parent.aggregateStats.MaxLevel), 660, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		makeCycleText("AVG. LEVEL :", 650, y, 1f, BitmapFont.HAlignment.RIGHT);
		// The cast truncates rather than rounds: an average of 3.8 shows as 3.
		makeCycleText(String.format("%d", (int)parent.aggregateStats.AvgLevel), 660, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		makeCycleText("TOTAL SCORE :", 650, y, 1f, BitmapFont.HAlignment.RIGHT);
		makeCycleText(String.format("%06d", parent.aggregateStats.PointsScored), 660, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		makeCycleText("AVG. SCORE :", 650, y, 1f, BitmapFont.HAlignment.RIGHT);
		// Truncated, then padded: an average of 1234.9 shows as 001234.
		makeCycleText(String.format("%06d", (int)parent.aggregateStats.AvgScore), 660, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		makeCycleText("BEST SCORE :", 650, y, 1f, BitmapFont.HAlignment.RIGHT);
		makeCycleText(String.format("%06d", parent.aggregateStats.BestScore), 660, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		makeCycleText("ENEMIES KILLED :", 650, y, 1f, BitmapFont.HAlignment.RIGHT);
		makeCycleText(String.format("%d", parent.aggregateStats.EnemiesKilled), 660, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		makeCycleText("AVG. KILLED :", 650, y, 1f, BitmapFont.HAlignment.RIGHT);
		// Truncated the same way as the other averages.
		makeCycleText(String.format("%d", (int)parent.aggregateStats.AvgKilled), 660, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		makeCycleText("KEYS COLLECTED :", 650, y, 1f, BitmapFont.HAlignment.RIGHT);
		makeCycleText(String.format("%d", parent.aggregateStats.KeysCollected), 660, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		makeCycleText("ROOMS EXPLORED :", 650, y, 1f, BitmapFont.HAlignment.RIGHT);
		makeCycleText(String.format("%d", parent.aggregateStats.RoomsExplored), 660, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		makeCycleText("LIVES LOST :", 650, y, 1f, BitmapFont.HAlignment.RIGHT);
		makeCycleText(String.format("%d", parent.aggregateStats.LivesLost), 660, y, 1f, BitmapFont.HAlignment.LEFT);
		y -= 20;
		
		// Placed at a fixed position, independent of y; the hitbox spans 100 units either side of
		// the centred text.
		makeCycleText("done", 150, 100, 2f, BitmapFont.HAlignment.CENTER).addBehaviour(MenuItemBehaviour.New().setHitbox(-100,-60,200,60).setOptionName("done"));

		// The only option is "done", matching the name tagged on the item above.
		GameObject.get().setName("menu").addBehaviour(MenuBehaviour.New().addOption("done", new IAction() {
			@Override
			public void invoke() {
				gotoTitles();
			}
		}));
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}
	
	@Override
	public void dispose() {
		
	}

	/**
	 * The three text helpers all use the robo20 font. They differ only in colour effect:
	 * rotateColors here, cycleColors in makeCycleText, none in makeText.
	 */
	public GameObject makeRotateText(String text, float x, float y, float scale, BitmapFont.HAlignment hAlign) {
		return GameObject.get().setPosition(x, y).addBehaviour(TextRenderBehaviour.New(text, scale).setFont(ResourceLibrary.getFont("robo20")).setAlign(hAlign).rotateColors());
	}
	
	public GameObject makeCycleText(String text, float x, float y, float scale, BitmapFont.HAlignment hAlign) {
		return GameObject.get().setPosition(x, y).addBehaviour(TextRenderBehaviour.New(text, scale).setFont(ResourceLibrary.getFont("robo20")).setAlign(hAlign).cycleColors());
	}

	/**
	 * Defaults the scale to 2.
	 */
	public GameObject makeText(String text, float x, float y, BitmapFont.HAlignment hAlign) {
		return makeText(text, x, y, 2f, hAlign);
	}

	public GameObject makeText(String text, float x, float y, float scale, BitmapFont.HAlignment hAlign) {
		return GameObject.get().setPosition(x, y).addBehaviour(TextRenderBehaviour.New(text, scale).setFont(ResourceLibrary.getFont("robo20")).setAlign(hAlign));
	}
}
