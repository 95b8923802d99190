package uk.co.gartaro.beerengine;

/**
 * Something to run later, such as a menu option or the end of a timeout.
 */
public interface IAction {
	public void invoke();
}
