/*
 * Per-frame behaviour hook that a ComponentAIBehaviour calls, passing itself as context.
 */
package uk.co.gartaro.rogueotron.behaviours.aicomponents;

import uk.co.gartaro.rogueotron.behaviours.ComponentAIBehaviour;

public interface AILogicComponent {
	public void update(double delta, ComponentAIBehaviour parent);
}
