/*
 * Weapon strategy that spawns shots on behalf of the ComponentAIBehaviour passed in.
 */
package uk.co.gartaro.rogueotron.behaviours.aicomponents;

import uk.co.gartaro.rogueotron.behaviours.ComponentAIBehaviour;

public interface AIWeaponComponent {
	public void fire(ComponentAIBehaviour parent);
}
