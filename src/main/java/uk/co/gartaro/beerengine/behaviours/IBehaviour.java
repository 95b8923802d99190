package uk.co.gartaro.beerengine.behaviours;

import uk.co.gartaro.beerengine.GameObject;

/**
 * A piece of behaviour attached to a GameObject. register and unRegister add it to and take it
 * out of the system that runs it.
 */
public interface IBehaviour {
	public String getName();

	public void setObject(GameObject go);

	public void register();

	public void unRegister();
}
