package uk.co.gartaro.beerengine.systems;

/**
 * Runs the game's rules: it starts a game, is told of its events and says when it is over.
 */
public interface IDirector {
	public void initialise();

	public void update(float delta);

	public void powerUp();

	public void resetPower();

	public void scorePoints(int points);

	public void notifyGameEvent(IGameEvent event);

	public int getScore();

	public int getLevel();

	public boolean isActive();

	public int getPowerLevel();
}
