package uk.co.gartaro.beerengine.behaviours;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The SelfRenderBehaviour works in the same way as the normal RenderBehaviour, but instead of using the
 * Renderer systems 2D rendering code, a SelfRenderBehaviour provides a <code>render</code> method instead.
 *
 */
public abstract class SelfRender2DBehaviour extends RenderBehaviour {

	/**
	 * All self-rendering behaviours share the name SELFRENDER, so getBehaviour finds only the
	 * first one on an object.
	 */
	@Override
	public String getName() { return "SELFRENDER"; }

	public abstract void render(SpriteBatch sb);

}
