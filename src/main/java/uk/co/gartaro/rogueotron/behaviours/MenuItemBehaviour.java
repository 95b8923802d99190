/*
 * Makes a game object act as a clickable menu entry. Each frame the mouse position is unprojected
 * into world space, made local to the object and tested against a hitbox. While the mouse hovers,
 * a translucent highlight sprite covers the hitbox. A click explodes the item and calls its option
 * on the MENU behaviour of the object named "menu".
 */
package uk.co.gartaro.rogueotron.behaviours;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.AIBehaviour;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.systems.Renderer;
import uk.co.gartaro.rogueotron.Effects;

public class MenuItemBehaviour extends AIBehaviour {

	public MenuItemBehaviour(){
		
	}
	
	public static MenuItemBehaviour New(){
		MenuItemBehaviour m =  new MenuItemBehaviour();
		
		// The highlight lives on its own game object, so it is positioned in world coordinates
		// separately from this item.
		m.highlight = Sprite2DRenderBehaviour.New(ResourceLibrary.blankTx)
						.setColor(0, 1f, 1f, 0.5f)
						.setVisible(false);
		
		GameObject.get().addBehaviour(m.highlight);
		
		return m;
	}
	
	/**
	 * Kept relative to the item's position; while it is empty, nothing ever counts as hovered.
	 */
	private Rectangle hitbox = new Rectangle();
	private Sprite2DRenderBehaviour highlight;
	private String optionName = "";
	
	@Override
	public String getName() { return "MENUITEM"; }

	public MenuItemBehaviour setHitbox(float x, float y,float w, float h){
		hitbox.set(x, y, w, h);
		return this;
	}
	
	public MenuItemBehaviour setHitbox(Rectangle rect){
		hitbox.set(rect);
		return this;
	}
	
	public MenuItemBehaviour setOptionName(String name){
		this.optionName = name;
		return this;
	}
	
	private Vector3 v = new Vector3();
	
	@Override
	public void updateDelta(double delta) {
		
		
		//get the mouse coordinates
		v.set(Gdx.input.getX(),Gdx.input.getY(),0);
		//get the world position for the mouse coordinates
		Renderer.get_instance().get_camera().unproject(v);
		
		//remove the object's poisition from the calculation
		v.sub(go.getPosition());
		
		//check whether the mouse is inside the item's hitbox
		if(hitbox.contains(v.x, v.y)) {
			
			// Adds the item position back, because the hitbox offset is local.
			highlight.go.x = go.x + hitbox.x;
			highlight.go.y = go.y + hitbox.y;
			highlight.width = hitbox.width;
			highlight.height = hitbox.height;			
			highlight.visible = true;
			
			 if(Gdx.input.justTouched()) {
				 Effects.ExplodeObject(go);
				 GameObject menuObj = GameObject.find("menu");
				 // If the menu object or its behaviour is missing, the call is skipped.
				 if(menuObj != null) { 
					 MenuBehaviour menu = (MenuBehaviour)menuObj.getBehaviour("MENU");
					 if(menu != null)
						 menu.callOption(optionName);
				 }
			 }
			
		} else {
			highlight.visible = false;
		}
	}
}
