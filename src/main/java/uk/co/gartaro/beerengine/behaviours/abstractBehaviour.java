package uk.co.gartaro.beerengine.behaviours;

import uk.co.gartaro.beerengine.GameObject;

public abstract class abstractBehaviour implements IBehaviour {

	public GameObject go;

	@Override
	public void setObject(GameObject go) {
		this.go = go;
		onSetObject();
	}

	/**
	 * Runs once the behaviour knows its object, before register.
	 */
	public void onSetObject() {
	}

	@Override
	public void unRegister() {
	}
}
