/*
 * Draws the current and next level numbers at either end of a 198-pixel strip, with an XP progress
 * bar between them. Level and XP are read from the world data singleton on every frame.
 */
package uk.co.gartaro.rogueotron.behaviours;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.SelfRender2DBehaviour;
import uk.co.gartaro.rogueotron.systems.WorldData;

public class LevelDisplayBehaviour extends SelfRender2DBehaviour{

	@Override
	public void render(SpriteBatch batch) {
		//draw level

		WorldData world = WorldData.getInstance();
		
		// Pads to two digits, so level 7 shows as "07".
		String currentLevel = String.format("%02d", world.level);
		String nextLevel = String.format("%02d", world.level +1);
		
		//xp range of this level
		int xpRange = world.nextLevelXP - world.thisLevelXP;
		//current xp 
		int xpCurrent = world.XP - world.thisLevelXP;
		
		BitmapFont font = ResourceLibrary.getFont("robo20");
		
		BitmapFont.TextBounds bounds = font.getBounds(currentLevel);
		font.draw(batch, currentLevel, go.x,go.y);
		
		float xLeft = go.x +bounds.width + 5;
		
		bounds = font.getBounds(nextLevel);
		
		// Places the next-level label so its right edge lands at go.x + width, with the bar ending
		// 5 pixels before the label.
		float xRight = go.x + width - bounds.width - 5;
		font.draw(batch, nextLevel, xRight+5 ,go.y);		
		
		// Pixels per XP point: a 150-pixel span and 300 XP in the level give 0.5, so 120 XP fills
		// 60 pixels. scale2 takes off 4 pixels so the inner bar sits 2 pixels inside the outer one
		// at both ends.
		float scale = (xRight - xLeft) / xpRange;
		
		float scale2 = (xRight - xLeft - 4)/xpRange;
		
		//draw progress bar
		Color color = batch.getColor();
		batch.setColor(0.3f, .8f, .8f, 1f);
		// A negative height draws downward from go.y-10, giving a 10-pixel outer bar; the inner
		// bar spans go.y-12 to go.y-18.
		batch.draw(ResourceLibrary.blankTx, xLeft, go.y-10, scale * xpRange,-10);
		
		batch.setColor(0.3f, .5f, 1f, 1f);
		batch.draw(ResourceLibrary.blankTx, xLeft + 2, go.y-12, scale2 * xpCurrent,-6);
		
		batch.setColor(color);
	}

	private int width = 198; //the width of the display
	
	
	public static LevelDisplayBehaviour New(){
		return new LevelDisplayBehaviour();
	}
	
}
