package uk.co.gartaro.beerengine.behaviours;

import java.util.ArrayList;
import java.util.List;

import uk.co.gartaro.beerengine.GameObject;

/**
 * Groups child objects, so effects on the container reach its children too.
 */
public class ContainerBehaviour extends abstractBehaviour {

	private List<GameObject> children = new ArrayList<GameObject>();

	@Override
	public String getName() {
		return "CONTAINER";
	}

	@Override
	public void register() {
	}

	public List<GameObject> getChildren() {
		return children;
	}
}
