/*
 * Plays a sound at once with playSound, or at the next update by adding it to elements. The update
 * plays the queued sounds in order and then empties the queue, so sounds queued while disabled are
 * dropped.
 */
package uk.co.gartaro.beerengine.systems;

import com.badlogic.gdx.audio.Sound;

import uk.co.gartaro.beerengine.ResourceLibrary;

/**
 * Plays sounds, now or at its next update. While switched off it plays nothing.
 */
public class SoundSystem extends GameSystem<Sound> {

	public boolean enabled = true;

	public SoundSystem() {
		Systems.Sound = this;
		Systems.add_System(this);
	}

	public SoundSystem setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public void playSound(String name) {
		// When the library has no sound of that name, null reaches the overload below, which plays
		// nothing.
		playSound(ResourceLibrary.getSound(name));
	}

	public void playSound(Sound sound) {
		if (enabled && sound != null) sound.play();
	}

	@Override
	public void updateDelta(float delta) {
		for (Sound s : elements) playSound(s);
		elements.clear();
	}

	@Override
	public void updateFixed() {
	}
}
