/*
 * Draws a row of key icons for the keys the world data marks as collected, each tinted with the
 * colour for its lock level. The slots are 20 pixels apart whether or not the key is held, so each
 * key keeps a fixed place in the row.
 */
package uk.co.gartaro.rogueotron.behaviours;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.IBehaviour;
import uk.co.gartaro.beerengine.behaviours.SelfRender2DBehaviour;
import uk.co.gartaro.rogueotron.GameEntityFactory;
import uk.co.gartaro.rogueotron.systems.WorldData;

public class KeyDisplayBehaviour extends SelfRender2DBehaviour{

	int prevLives = 0;

	public static IBehaviour New(){
		 return new KeyDisplayBehaviour();
	}
	
	public KeyDisplayBehaviour() {
		keyColors.add(Color.RED);
		keyColors.add(Color.GREEN);
		keyColors.add(Color.BLUE);
		keyColors.add(Color.MAGENTA);
		keyColors.add(Color.CYAN);
		keyColors.add(Color.YELLOW);
	}

	private Array<Color> keyColors = new Array<Color>();
	
	@Override
	public void render(SpriteBatch batch) {
		WorldData world = WorldData.getInstance();
		
		float x = go.x;
		Color c = batch.getColor();
		//draw each collected key in a row, tinted by its lock level
		for(int i=0; i<world.keys.length;i++){
			if(world.keys[i]){
				// Lock levels are numbered from 1, so array index i maps to level i + 1.
				batch.setColor(GameEntityFactory.getColorForLockLevel(i + 1));
				
				batch.draw(ResourceLibrary.getTx("key"), x, go.y);
			}
			x+=20;
		}
		
		// Restores the batch colour so that later draws are not tinted.
		batch.setColor(c);
	}
	
}
