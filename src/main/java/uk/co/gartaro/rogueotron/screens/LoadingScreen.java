/*
 * Shows a splash sprite, plays the "beer" sound once shortly after start, then switches to the
 * title screen. show() sets the timer to -1, so the sound plays about 1.5 seconds after show and
 * the switch comes once more than 6 seconds have passed.
 */
package uk.co.gartaro.rogueotron.screens;

import com.badlogic.gdx.Screen;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.rogueotron.Rogueotron;

/**
 * Shows a splash screen for a short time, before handing over
 * to the title screen
 *
 */
public class LoadingScreen implements Screen
{
	private float time;
	private Rogueotron parent;

	public LoadingScreen(Rogueotron parent)
	{
		this.parent = parent;
	}

	@Override
	public void render(float delta)
	{
		time += delta;
		Systems.update(delta);
		
		if (time>5)
		{
			System.out.println("Switching to TITLE screen");
			parent.ChangeScreen(Rogueotron.ScreenTypes.TITLE);
		}
		if (!soundPlayed && time > soundDelay)
		{
			Systems.Sound.playSound("beer");
			soundPlayed=true;
		}
	}

	@Override
	public void resize(int width, int height)
	{

	}

	/**
	 * Never reset in show(), so the sound plays at most once for each LoadingScreen instance.
	 */
	private boolean soundPlayed= false;
	private float soundDelay = 0.5f;
	
	GameObject splash;

	@Override
	public void show()
	{
		// Starting at -1 adds one second to both the sound delay and the switch delay.
		time = -1;
		splash = GameObject.get().addBehaviour(Sprite2DRenderBehaviour.New(
			ResourceLibrary.getTx("splash"))).setPosition(230, 0);
	}

	@Override
	public void hide()
	{
		// splash is assigned only in show(), so hide() relies on show() having run first.
		splash.Alive=false;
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
	
}
