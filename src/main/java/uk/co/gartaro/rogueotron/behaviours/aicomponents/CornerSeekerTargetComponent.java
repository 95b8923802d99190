/*
 * Target strategy that returns a random one of four points, each 40 units inside a room corner,
 * ignoring the parent entirely.
 */
package uk.co.gartaro.rogueotron.behaviours.aicomponents;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.rogueotron.GameEntityFactory;
import uk.co.gartaro.rogueotron.behaviours.ComponentAIBehaviour;

public class CornerSeekerTargetComponent implements AITargetComponent {

	private Vector2 v = new Vector2();
	
	@Override
	public Vector2 getTarget(ComponentAIBehaviour parent) {
		// Each axis is chosen independently; for example, left+40 paired with top-40 gives the
		// top-left inset point.
		v.set(MathUtils.randomBoolean() ? GameEntityFactory.ROOMLEFT+40 : GameEntityFactory.ROOMRIGHT-40, MathUtils.randomBoolean() ? GameEntityFactory.ROOMTOP-40 : GameEntityFactory.ROOMBOTTOM+40);
		return v;
	}

	public static CornerSeekerTargetComponent New() {
		return new CornerSeekerTargetComponent();
	}
}
