package uk.co.gartaro.beerengine.systems;

/**
 * Marks a class as an event that can be sent to the director.
 */
public interface IGameEvent {
}
