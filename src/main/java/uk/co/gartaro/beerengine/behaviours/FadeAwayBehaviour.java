/*
 * Fades an object out over its lifespan. On registration it records the starting alpha of the
 * SPRITE and TEXT behaviours, where present, and each frame it scales those alphas by the share of
 * the lifespan still left.
 */
package uk.co.gartaro.beerengine.behaviours;

/**
 * Over its lifespan brings the alpha of the object's sprite and text down to 0, then marks the
 * object dead.
 */
public class FadeAwayBehaviour extends LifespanBehaviour {

	private Sprite2DRenderBehaviour sprite;
	private TextRenderBehaviour text;
	private float spriteAlpha, textAlpha;

	@Override
	public String getName() {
		return "FADEAWAY";
	}

	public static FadeAwayBehaviour New() {
		return new FadeAwayBehaviour();
	}

	@Override
	public FadeAwayBehaviour setLifespan(float lifespan) {
		super.setLifespan(lifespan);
		return this;
	}

	@Override
	public void onRegister() {
		sprite = (Sprite2DRenderBehaviour) go.getBehaviour("SPRITE");
		text = (TextRenderBehaviour) go.getBehaviour("TEXT");
		if (sprite != null) spriteAlpha = sprite.color.a;
		if (text != null) textAlpha = text.color.a;
	}

	@Override
	public void updateDelta(double delta) {
		super.updateDelta(delta);
		// The share of the lifespan left, which max keeps at 0 or above once time passes lifespan.
		// For example, a lifespan of 2 with time 0.5 gives 0.75.
		float left = Math.max(0, 1 - time / lifespan);
		if (sprite != null) sprite.setColorAlpha(spriteAlpha * left);
		if (text != null) text.setColorAlpha(textAlpha * left);
	}
}
