/*
 * Hosts up to three pluggable AI components on one game object. Each update hands control to the
 * logic component and passes this behaviour, so the logic can call back into getTarget and
 * fireWeapon, which forward to the target and weapon components. Any component may be null.
 * Without logic nothing happens; without a weapon, firing does nothing; without a target, a random
 * room point is returned. Setters return this so they can be chained.
 */
package uk.co.gartaro.rogueotron.behaviours;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.rogueotron.GameEntityFactory;
import uk.co.gartaro.rogueotron.behaviours.aicomponents.AILogicComponent;
import uk.co.gartaro.rogueotron.behaviours.aicomponents.AITargetComponent;
import uk.co.gartaro.rogueotron.behaviours.aicomponents.AIWeaponComponent;

/** Used to host various AI components
 * 
 * Extends {@link AIBehaviour}
 */
public class ComponentAIBehaviour extends AIBehaviour {

	/** This is overridden to return "COMPONENTAI" */
	@Override
	public String getName() {
		return "COMPONENTAI";
	}

	/** Factory */
	public static ComponentAIBehaviour New() {
		return new ComponentAIBehaviour();
	}

	private AILogicComponent logicComponent;
	private AITargetComponent targetComponent;
	private AIWeaponComponent weaponComponent;

	/** Updates the logic component */
	@Override
	public void updateDelta(double delta) {
		if (logicComponent != null) {
			logicComponent.update(delta, this);
		}
	}

	/**
	 * This vector is shared and reused, so a point returned without a target component is
	 * overwritten by the next such call. Callers that keep it should copy it.
	 */
	private Vector2 _v = new Vector2();

	/** Uses the target component if available, otherwise returns a random point in the room */
	public Vector2 getTarget() {
		if (targetComponent != null) {
			return targetComponent.getTarget(this);
		}
		// The 50-unit margin keeps random targets away from the room edges.
		_v.set(MathUtils.random(GameEntityFactory.ROOMLEFT + 50,
				GameEntityFactory.ROOMRIGHT - 50),
				MathUtils.random(GameEntityFactory.ROOMBOTTOM + 50,
						GameEntityFactory.ROOMTOP - 50));
		return _v;
	}

	/** Fires the weapon if there is one attached */
	public void fireWeapon() {
		if (weaponComponent != null) {
			weaponComponent.fire(this);
		}
	}

	public AILogicComponent getLogicComponent() {
		return logicComponent;
	}

	public ComponentAIBehaviour setLogicComponent(
			AILogicComponent logicComponent) {
		this.logicComponent = logicComponent;
		return this;
	}

	public AITargetComponent getTargetComponent() {
		return targetComponent;
	}

	public ComponentAIBehaviour setTargetComponent(
			AITargetComponent targetComponent) {
		this.targetComponent = targetComponent;
		return this;
	}

	public AIWeaponComponent getWeaponComponent() {
		return weaponComponent;
	}

	public ComponentAIBehaviour setWeaponComponent(
			AIWeaponComponent weaponComponent) {
		this.weaponComponent = weaponComponent;
		return this;
	}

}
