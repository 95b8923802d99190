/*
 * Target strategy that aims straight at the object found under the name "player". When no such
 * object exists, it falls back to the origin.
 */
package uk.co.gartaro.rogueotron.behaviours.aicomponents;

import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.rogueotron.behaviours.ComponentAIBehaviour;

public class BlinkyTargetComponent implements AITargetComponent {

	@Override
	public Vector2 getTarget(ComponentAIBehaviour parent) {
		GameObject player = GameObject.find("player");
		if(player == null) {
			return Vector2.Zero;
		}
		return player.getPosition2D();
	}

	public static BlinkyTargetComponent New() {
		return new BlinkyTargetComponent();
	}
}
