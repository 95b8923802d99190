/*
 * Builds an options menu out of text game objects when shown, then each frame watches for Escape
 * or Back and runs the shared Systems update. Each switchable setting has an "on" text, an "off"
 * text and a selected reference. Its toggle method explodes and hides the selected text, swaps to
 * the other one, copies the result into a public boolean and shows the new text. A game object
 * named "menu" maps option names to these methods, and MenuItemBehaviour hitboxes tag text rows
 * with the same names. gotoTitles fades the active objects and then asks the parent for the title
 * screen, with inTransition blocking repeat transitions.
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
import uk.co.gartaro.rogueotron.Effects;
import uk.co.gartaro.rogueotron.Rogueotron;
import uk.co.gartaro.rogueotron.behaviours.MenuBehaviour;
import uk.co.gartaro.rogueotron.behaviours.MenuItemBehaviour;

public class OptionsScreen implements Screen {
	/**
	 * Public settings flags. show reads fullScreen and sound to choose which on/off text starts
	 * visible, and each toggle writes its flag after swapping texts.
	 */
	public boolean ballCam = false;
	public boolean fullScreen = false;
	public boolean tiltControls = false;
	public boolean sound = true;
	public boolean music = true;
	private float time;
	private Rogueotron parent;

	/**
	 * Set by gotoTitles so a second call cannot queue another fade and screen change; show clears
	 * it.
	 */
	private boolean inTransition = false;
	/**
	 * For each setting, the selected reference always points at whichever of the on/off pair is
	 * currently shown.
	 */
	private GameObject tiltSelected, tiltOn, tiltOff;
	private GameObject fsSelected, fsOn, fsOff;
	private GameObject bcSelected, bcOn, bcOff;
	private GameObject sndSelected, sndOn, sndOff;
	private GameObject msSelected, msOn, msOff;
	private GameObject controlText, controlName;
	
	public OptionsScreen(Rogueotron parent) {
		this.parent = parent;
	}
	
	@Override
	public void render(float delta) {
	    // isKeyPressed stays true for every frame the key is held, so this calls gotoTitles
	    // repeatedly; inTransition turns the later calls into no-ops.
	    if(Gdx.input.isKeyPressed(Keys.ESCAPE) || Gdx.input.isKeyPressed(Keys.BACK))
	        gotoTitles();
		Systems.update(delta);
	}

	@Override
	public void resize(int width, int height) {
	}

	public void toggleTilt() {
		Effects.ExplodeObject(tiltSelected);
		Effects.Hide(tiltSelected);
		// Compared by reference: any selection other than the "on" object counts as off, so the
		// next selection becomes "on".
		if(tiltSelected == tiltOn)
			tiltSelected = tiltOff;
		else
			tiltSelected = tiltOn;
		// Derived from the selection after the swap so the flag and the visible text cannot
		// disagree.
		tiltControls = tiltSelected == tiltOn;
		Effects.Show(tiltSelected);
	}
	
	/**
	 * Off switches to the game's 800x480 window; on takes the desktop's current mode. The fullscreen
	 * row, and so fsOn/fsOff, only exist when show found display mode changes supported.
	 */
	public void toggleFullscreen() {
		Effects.ExplodeObject(fsSelected);
		Effects.Hide(fsSelected);
		if(fsSelected == fsOn) {
			fsSelected = fsOff;
			Gdx.graphics.setDisplayMode(800, 480, false);
		}
		else {
			fsSelected = fsOn;
			Gdx.graphics.setDisplayMode(Gdx.graphics.getDesktopDisplayMode());
		}
		fullScreen = fsSelected == fsOn;
		Effects.Show(fsSelected);
	}
	
	public void toggleBallcam() {
		Effects.ExplodeObject(bcSelected);
		Effects.Hide(bcSelected);
		if(bcSelected == bcOn)
			bcSelected = bcOff;
		else
			bcSelected = bcOn;
		ballCam = bcSelected == bcOn;
		Effects.Show(bcSelected);
	}

	public void toggleSound() {
		Effects.ExplodeObject(sndSelected);
		Effects.Hide(sndSelected);
		if(sndSelected == sndOn)
			sndSelected = sndOff;
		else
			sndSelected = sndOn;
		sound = sndSelected == sndOn;
		Effects.Show(sndSelected);
	}
	
	public void toggleMusic() {
		Effects.ExplodeObject(msSelected);
		Effects.Hide(msSelected);
		if(msSelected == msOn)
			msSelected = msOff;
		else
			msSelected = msOn;
		music = msSelected == msOn;
		Effects.Show(msSelected);
	}
	
	/**
	 * Advances to the next entry in Systems.Controllers, wrapping at the end. With three
	 * controllers and the current one at index 2, index becomes 3 and wraps to 0. A current
	 * controller missing from the list gives indexOf -1, which becomes 0. An empty list makes get
	 * throw.
	 */
	public void changeControls() {
		Effects.ExplodeObject(controlText);
		int index = Systems.Controllers.indexOf(Systems.Controller);
		System.out.printf("Current index : %d\n", index);
		index++;
		if(index >= Systems.Controllers.size())
			index = 0;
        Systems.Controller = Systems.Controllers.get(index);
        ((TextRenderBehaviour)controlText.getBehaviour("TEXT")).message = Systems.Controller.getDescription();
        ((TextRenderBehaviour)controlName.getBehaviour("TEXT")).message = Systems.Controller.getName();
	}
	
	public void gotoTitles() {
		if(!inTransition) {
			// The loop walks the result of cloning actives rather than actives itself.
			List<GameObject> objs = (List<GameObject>) GameObject.actives.clone();
			for(int i = 0; i < objs.size(); i++) {
				GameObject obj = objs.get(i);
				// Fade lifespan matches the timeout of 1 below, so the screen change lands as the
				// fades finish.
				obj.addBehaviour(FadeAwayBehaviour.New().setLifespan(1f));
			}
			GameObject.get().addBehaviour(TimeoutBehaviour.New().setTimeout(1).setAction(new IAction(){
				@Override
				public void invoke() {
					parent.ChangeScreen(Rogueotron.ScreenTypes.TITLE);
				}
			}));
		}
		// Set outside the if; repeat calls leave it true either way.
		inTransition = true;
	}
	
	@Override
	public void show() {
		// Reset on every show so the screen can leave again after returning to it.
		inTransition = false;
		time = 0;

		GameObject.get();

		makeRotateText("ROGUEOTRON", 400, 480, 5f, BitmapFont.HAlignment.CENTER);
		makeCycleText("options", 400, 380, 2f, BitmapFont.HAlignment.CENTER);
		
		// Left column starts at 320 and drops 50 per row. With display mode changes supported,
		// fullscreen sits at 320, sound at 270 and done at 220. Without them, sound moves up to
		// 320 and done to 270.
		int y = 320;

		if(Gdx.graphics.supportsDisplayModeChange()) {
			makeCycleText("fullscreen", 10, y, 1.5f, BitmapFont.HAlignment.LEFT).addBehaviour(MenuItemBehaviour.New().setHitbox(0,-40,360,40).setOptionName("fullscreen"));
			fsOn = makeCycleText("on", 326, y, 1.5f, BitmapFont.HAlignment.RIGHT);
			fsOff = makeCycleText("off", 330, y, 1.5f, BitmapFont.HAlignment.RIGHT);
			Effects.Hide(fullScreen ? fsOff : fsOn);
			// Points at the visible text, which is the one the next toggle explodes and hides.
			fsSelected = fullScreen ? fsOn : fsOff;
			y -= 50;
		}

		makeCycleText("sound", 10, y, 1.5f, BitmapFont.HAlignment.LEFT).addBehaviour(MenuItemBehaviour.New().setHitbox(0,-40,360,40).setOptionName("sound"));
		sndOn = makeCycleText("on", 326, y, 1.5f, BitmapFont.HAlignment.RIGHT);
		sndOff = makeCycleText("off", 330, y, 1.5f, BitmapFont.HAlignment.RIGHT);
		Effects.Hide(sound ? sndOff : sndOn);
		sndSelected = sound ? sndOn : sndOff;
		y -= 50;

		makeCycleText("done", 400, y, 1.5f, BitmapFont.HAlignment.CENTER).addBehaviour(MenuItemBehaviour.New().setHitbox(-300,-40,360,40).setOptionName("done"));
		
		// Right column restarts at 320 for the controller rows.
		y = 320;

		makeCycleText("controls", 410, y, 1.5f, BitmapFont.HAlignment.LEFT).addBehaviour(MenuItemBehaviour.New().setHitbox(0,-40,360,40).setOptionName("controls"));
        y -= 50;
        // The controller name is also tagged "controls", so selecting the name cycles controllers
        // just like selecting the heading.
        controlName = makeCycleText(Systems.Controller.getName(), 600, y, 1.5f, BitmapFont.HAlignment.CENTER).addBehaviour(MenuItemBehaviour.New().setHitbox(-180,-40,360,40).setOptionName("controls"));
        y -= 50;
        // Plain description text with no hitbox; changeControls rewrites its message.
        controlText = makeCycleText(Systems.Controller.getDescription(), 410, y, 1f, BitmapFont.HAlignment.LEFT);
		
		// Menu items pick their action by option name, so each name given to setOptionName needs a
		// matching entry here.
		GameObject.get().setName("menu").addBehaviour(MenuBehaviour.New().addOption("tilt", new IAction() {
			@Override
			public void invoke() {
				toggleTilt();
			}
		}).addOption("controls", new IAction() {
			@Override
			public void invoke() {
				changeControls();
			}
		}).addOption("done", new IAction() {
			@Override
			public void invoke() {
				gotoTitles();
			}
		}).addOption("fullscreen", new IAction() {
			@Override
			public void invoke() {
				toggleFullscreen();
			}
		}).addOption("ballcam", new IAction() {
			@Override
			public void invoke() {
				toggleBallcam();
			}
		}).addOption("sound", new IAction() {
			@Override
			public void invoke() {
				toggleSound();
			}
		}).addOption("music", new IAction() {
			@Override
			public void invoke() {
				toggleMusic();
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
