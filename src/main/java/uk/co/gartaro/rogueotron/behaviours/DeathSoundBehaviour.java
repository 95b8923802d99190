package uk.co.gartaro.rogueotron.behaviours;

import com.badlogic.gdx.audio.Sound;

import uk.co.gartaro.beerengine.behaviours.abstractBehaviour;

/** Can be added to an object to store a sound effect that should be played when 
 * it is killed
 * 
 * Extends {@link abstractBehaviour}
 */
public class DeathSoundBehaviour extends abstractBehaviour {
	/** This is overridden to return "DEATHSOUND" */
	@Override
	public String getName() {
		return "DEATHSOUND";
	}

	/**
	 * Only holds data, so there is nothing to register.
	 */
	@Override
	public void register() {
	}

	/**
	 * BossBehaviour.die plays this sound through a lookup by the name "DEATHSOUND".
	 */
	public Sound sound;

	public DeathSoundBehaviour setSound(Sound value) {
		sound = value;
		return this;
	}

	public static DeathSoundBehaviour New() {
		return new DeathSoundBehaviour();
	}
}
