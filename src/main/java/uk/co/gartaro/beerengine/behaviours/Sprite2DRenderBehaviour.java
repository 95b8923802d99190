/*
 * Holds a texture region and its drawing settings: size, scale, origin, colour, flips, rotation
 * and visibility. It also holds split-drawing settings that ExplosionBehaviour and
 * ImplosionBehaviour change each frame. Instances come only from New, which goes through
 * setTexture, and are added to or removed from the Renderer singleton by register and unRegister.
 */
package uk.co.gartaro.beerengine.behaviours;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.systems.Renderer;

/**
 * 
 * Provides the ability to render an Objects TextureRegion in the 2D or 3D scene. how the texture is rendered
 * is dependent at this time on the Renderers mode.
 * 
 * 
 */
public class Sprite2DRenderBehaviour extends RenderBehaviour{

	public TextureRegion texture;
	public float scaleX = 1,scaleY = 1, originX = 0, originY = 0, width = 0, height = 0,alpha = 1;
	public Color color = new Color(Color.WHITE);
	public boolean flipX = false, flipY = false;
	public float rotation = 0;
	
	// explosion parms
	public boolean isExploded = false;
	public int hSkew = 0;
	/**
	 * Both start at 1. ExplosionBehaviour and ImplosionBehaviour raise them to the region's pixel
	 * width or height, so each pixel column or row becomes its own piece.
	 */
	public int hSegments = 1;
	public int vSegments = 1;
	/**
	 * ExplosionBehaviour grows these by its step times delta. In HORIZONTAL mode hSpacing rises
	 * 240 per second, about 24 over the 0.1 s before the object dies. ImplosionBehaviour starts
	 * them high and shrinks them back.
	 */
	public float vSpacing = 1;
	public float hSpacing = 1;
	public float vScale = 1;
	public float hScale = 1;
	public boolean visible = true;
	
	private Sprite2DRenderBehaviour(){
		
	}
	
	public static Sprite2DRenderBehaviour New(TextureRegion r){
		return new Sprite2DRenderBehaviour().setTexture(r);
	}
	
	@Override
	public void register() {
		Renderer.get_instance().add(this);
	}

	@Override
	public void unRegister(){
		Renderer.get_instance().remove(this);
	}	
	
	public Sprite2DRenderBehaviour setWidth(float width){ this.width = width; return this; }
	
	public Sprite2DRenderBehaviour setHeight(float height){ this.height =height; return this; } 
	
	public Sprite2DRenderBehaviour setSize(float width,float height){ this.width = width;this.height =height; return this; } 
	
	public Sprite2DRenderBehaviour setSize(Vector2 value){ width = value.x;height =value.y; return this; } 
	
	public Sprite2DRenderBehaviour setScaleX(float scale){ scaleX = scale; return this; }
	
	public Sprite2DRenderBehaviour setScaleY(float scale){ scaleY = scale; return this; }
	
	public Sprite2DRenderBehaviour setScale(float scaleX, float scaleY){this.scaleX = scaleX;this.scaleY = scaleY; return this; }

	public Sprite2DRenderBehaviour setScale(float scale){ scaleX = scale;scaleY = scale; return this;}

	public Sprite2DRenderBehaviour setColorCycle(boolean colorCycle) { cycleColors = colorCycle; return this; }

	@Override
	public String getName() { return "SPRITE"; }
	
	
	public Sprite2DRenderBehaviour setRotation(float rotation){ this.rotation = rotation; return this; }
	
	/**
	 * Resets width and height to the region size and puts the origin at its centre, so a 32x16
	 * region gives origin 16,8. A setSize made before this call is overwritten.
	 */
	public Sprite2DRenderBehaviour setTexture(TextureRegion tx){ 
		texture = tx;
		width = tx.getRegionWidth();
		height = tx.getRegionHeight();		
		originX = (width / 2);
		originY = (height / 2);
		return this; 
	}	
	
	public Sprite2DRenderBehaviour setColorAlpha(float a){
		color.a = a;
		return this;
	}
	
	/**
	 * Copies the components, so the caller's Color is not shared.
	 */
	public Sprite2DRenderBehaviour setColor(Color c){
		color.set(c.r, c.g, c.b, c.a);
		return this;
	}
	
	public Sprite2DRenderBehaviour setColor(float r, float g, float b,float a){
		color.set(r, g, b, a);
		return this;
	}
	
	public Sprite2DRenderBehaviour setVisible(boolean b) { visible = b; return this; }
	
	public Sprite2DRenderBehaviour setHorizontalSkew(int value) { hSkew = value; return this; }

	private Vector2 _size = new Vector2();
	
	/**
	 * Returns one reused vector that changes on the next call.
	 */
	public Vector2 getSize() { 
		_size.set(width,height);
		return _size; 
	}

	public Sprite2DRenderBehaviour cycleColors(){ cycleColors = true; return this;	}

	
}
