/*
 * Base for drawable behaviours. register adds the behaviour to the Renderer singleton and
 * unRegister removes it. renderLayer and cycleColors are plain settings with chained setters.
 */
package uk.co.gartaro.beerengine.behaviours;

import uk.co.gartaro.beerengine.systems.Renderer;

@SuppressWarnings("unchecked")
public abstract class RenderBehaviour extends abstractBehaviour {
	
	public int renderLayer = 0;
	public boolean cycleColors = false;
	
	public RenderBehaviour setRenderLayer(int layer){ renderLayer = layer; return this; }
	

	@Override
	public void register() {
		Renderer.get_instance().add(this);
	}

	@Override
	public void unRegister(){
		Renderer.get_instance().remove(this);
	}	
	
}
