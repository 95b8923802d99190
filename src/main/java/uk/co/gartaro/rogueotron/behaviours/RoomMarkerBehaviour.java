/*
 * Shows the object's SPRITE behaviour only once its assigned room is discovered, checked every
 * frame. setRoom must be called, and a SPRITE behaviour must be present, before the first update.
 */
package uk.co.gartaro.rogueotron.behaviours;

import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.rogueotron.mapmaker.Room;

public class RoomMarkerBehaviour extends AIBehaviour {

	public String getName(){return "ROOMMARKER";}

	public static RoomMarkerBehaviour New(){return new RoomMarkerBehaviour();}

	@Override
	public void updateDelta(double delta){
		
		((Sprite2DRenderBehaviour)go.getBehaviour("SPRITE")).setVisible(room.discovered);
	}

	private Room room;
	public RoomMarkerBehaviour setRoom(Room r) {
		room = r;
		
		return this;
	}

	
	
}
