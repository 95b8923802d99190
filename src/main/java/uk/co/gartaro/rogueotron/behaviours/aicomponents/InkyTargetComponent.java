/*
 * Target strategy that projects a point 100 units ahead of the player along its facing, then
 * doubles the vector from the parent to that point. For example, parent (0,0), player (50,0) and
 * facing (1,0) give an aim point of (150,0) and a target of (300,0).
 */
package uk.co.gartaro.rogueotron.behaviours.aicomponents;

import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.rogueotron.behaviours.ComponentAIBehaviour;
import uk.co.gartaro.rogueotron.behaviours.PlayerControllerBehaviour;

public class InkyTargetComponent implements AITargetComponent {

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
		return parent.go.getPosition2D().add(player.getPosition2D().add(v).sub(parent.go.getPosition2D()).mul(2));
	}

	public static InkyTargetComponent New() {
		return new InkyTargetComponent();
	}
}
