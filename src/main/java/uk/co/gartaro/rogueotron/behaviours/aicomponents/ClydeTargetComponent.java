/*
 * Target strategy that chases the "player" object while it is more than 150 units away. Once
 * closer, it picks one of the four room corners at random instead, and with no player it returns
 * the origin.
 */
package uk.co.gartaro.rogueotron.behaviours.aicomponents;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.rogueotron.GameEntityFactory;
import uk.co.gartaro.rogueotron.behaviours.ComponentAIBehaviour;

public class ClydeTargetComponent implements AITargetComponent {

	/**
	 * Reused for every corner result, so a returned corner is overwritten by the next call.
	 */
	Vector2 v = new Vector2();
	
	@Override
	public Vector2 getTarget(ComponentAIBehaviour parent) {
		GameObject player = GameObject.find("player");
		if(player == null) {
			return Vector2.Zero;
		}
		if(parent.go.getPosition2D().dst(player.getPosition2D()) > 150) {
			return player.getPosition2D();
		} else {
			// run away! Choose a corner
			v.set(MathUtils.randomBoolean() ? GameEntityFactory.ROOMLEFT : GameEntityFactory.ROOMRIGHT, MathUtils.randomBoolean() ? GameEntityFactory.ROOMTOP : GameEntityFactory.ROOMBOTTOM);
			return v;
		}
	}

	public static ClydeTargetComponent New() {
		return new ClydeTargetComponent();
	}
}
