/*
 * Draws a "score" label with the world score beneath it, padded to eight digits.
 */
package uk.co.gartaro.rogueotron.behaviours;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.SelfRender2DBehaviour;
import uk.co.gartaro.rogueotron.systems.WorldData;

public class ScoreDisplayBehaviour extends SelfRender2DBehaviour{

	@Override
	public void render(SpriteBatch batch) {
		WorldData world = WorldData.getInstance();
		// For example, 1234 becomes "00001234".
		String score = String.format("%08d", world.score);
		BitmapFont font = ResourceLibrary.getFont("robo20");
		
		// The label sits 20 pixels above the number.
		font.draw(batch, "score", go.x,go.y + 20);
		font.draw(batch, score, go.x,go.y);
		
	}

	private int width = 198;
	
	public static ScoreDisplayBehaviour New(){
		return new ScoreDisplayBehaviour();
	}
	
}
