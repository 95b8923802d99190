/*
 * Target strategy that aims 100 units ahead of the "player" object along its controller's facing;
 * for example, player (50,0) facing (0,1) gives (50,100). Without a player it returns the origin,
 * and without a controller it returns the player's position.
 */
package uk.co.gartaro.rogueotron.behaviours.aicomponents;

import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.rogueotron.behaviours.ComponentAIBehaviour;
import uk.co.gartaro.rogueotron.behaviours.PlayerControllerBehaviour;

public class PinkyTargetComponent implements AITargetComponent {

	Vector2 v = new Vector2();
	@Override
	public Vector2 getTarget(ComponentAIBehaviour parent) {
		GameObject player = GameObject.find("player");
		if(player == null) {
			return Vector2.Zero;
		}
		PlayerControllerBehaviour b = (PlayerControllerBehaviour) player.getBehaviour("PLAYERCONTROLLER");
		if(b == null) {
			return player.getPosition2D();
		}
		v.set(b.facing).mul(100);
		return player.getPosition2D().add(v);
	}

	public static PinkyTargetComponent New() {
		return new PinkyTargetComponent();
	}
}
