package uk.co.gartaro.rogueotron.behaviours;

import com.badlogic.gdx.audio.Sound;

import uk.co.gartaro.beerengine.behaviours.abstractBehaviour;

/** Stores a hit sound effect for an object
 * 
 * Extends {@link abstractBehaviour}
 */
public class HitSoundBehaviour extends abstractBehaviour {
	/** This is overridden to return "HITSOUND" */
	@Override
	public String getName() {
		return "HITSOUND";
	}

	/**
	 * Only holds data, so there is nothing to register.
	 */
	@Override
	public void register() {
	}

	public Sound sound;

	public HitSoundBehaviour setSound(Sound value) {
		sound = value;
		return this;
	}

	public static HitSoundBehaviour New() {
		return new HitSoundBehaviour();
	}
}
