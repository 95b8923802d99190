/*
 * Draws the lives counter as a row of hearts from the shared WorldData on each render, two lives
 * per heart. Full hearts come first, then a half heart, then empty hearts, each 20 units apart
 * starting at the object's position.
 */
package uk.co.gartaro.rogueotron.behaviours;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.IBehaviour;
import uk.co.gartaro.beerengine.behaviours.SelfRender2DBehaviour;
import uk.co.gartaro.rogueotron.Effects;
import uk.co.gartaro.rogueotron.systems.WorldData;

/** Displays health
 * 
 * Extends {@link SelfRender2DBehaviour}
 */
public class HeartDisplayBehaviour extends SelfRender2DBehaviour {

	public static IBehaviour New() {
		return new HeartDisplayBehaviour();
	}

	int prevLives = 0;

	@Override
	public void render(SpriteBatch batch) {
		WorldData world = WorldData.getInstance();
		// This is true on any change, including the first render when lives is non-zero, since
		// prevLives starts at 0. Only full hearts get the explode effect.
		boolean doEffect = world.lives != prevLives;
		prevLives = world.lives;
		int fullHearts = world.lives / 2;
		int halfHearts = world.lives % 2;
		// For example, maxLives 7 and lives 5 gives 4 hearts in total: 2 full, 1 half and 1 empty.
		int totalHearts = (world.maxLives / 2) + (world.maxLives % 2 == 1 ? 1 : 0);
		int emptyHearts = totalHearts - fullHearts - halfHearts;

		float x = go.x;

		for (int i = 0; i < fullHearts; i++) {
			batch.draw(ResourceLibrary.getTx("heart_full"), x, go.y);
			if (doEffect) {
				Effects.ExplodeTexture(ResourceLibrary.getTx("heart_full"), x,
						go.y);
			}
			x += 20;
		}
		for (int i = 0; i < halfHearts; i++) {
			batch.draw(ResourceLibrary.getTx("heart_half"), x, go.y);
			x += 20;
		}

		for (int i = 0; i < emptyHearts; i++) {
			batch.draw(ResourceLibrary.getTx("heart_empty"), x, go.y);
			x += 20;
		}
	}

}
