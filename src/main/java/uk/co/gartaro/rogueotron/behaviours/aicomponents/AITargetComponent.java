/*
 * Strategy for choosing the point a ComponentAIBehaviour steers toward, computed from that parent.
 */
package uk.co.gartaro.rogueotron.behaviours.aicomponents;

import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.rogueotron.behaviours.ComponentAIBehaviour;

public interface AITargetComponent {
	public Vector2 getTarget(ComponentAIBehaviour parent);
}
