/*
 * Moves a map marker to the director's current room each frame, at 12 pixels per room from an
 * origin at x 703 and y mapy + 3. For example, room (2,1) with mapy 400 lands at (727, 415).
 */
package uk.co.gartaro.rogueotron.behaviours;

import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.rogueotron.systems.GameDirector;

public class PlayerMarkerBehaviour extends AIBehaviour {

	public String getName(){return "PLAYERMARKER";}

	public static PlayerMarkerBehaviour New(){return new PlayerMarkerBehaviour();}

	Vector2 position = new Vector2();

	private int mapy;
	
	@Override
	public void updateDelta(double delta){
		// Copied first, so the scaling below leaves the director's room vector unchanged.
		position.set(((GameDirector)Systems.Director).currentRoom);
		
		go.setPosition(position.mul(12).add(  703,  mapy + 3));
	}

	public PlayerMarkerBehaviour setMapY(int mapy) {
		this.mapy = mapy;
		return this;
	}
}
