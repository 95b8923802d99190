package uk.co.gartaro.beerengine.behaviours;

/**
 * Switches the object's sprite into exploded drawing and spreads it apart. The object is marked
 * dead after just over 0.1 seconds.
 */
public class ExplosionBehaviour extends AIBehaviour {

	public static enum Direction { HORIZONTAL, VERTICAL, BOTH };

	// a reference to the render behaviour, so we can set explosion params.
	private Sprite2DRenderBehaviour renderer;

	@Override
	public String getName() {
		return "EXPLOSION";
	}

	float hScaleStep = 0;
	float vScaleStep = 0;
	float hSpacingStep = 0;
	float vSpacingStep = 0;
	
	
	int hSkew = 0;
	
	@Override
	public void onRegister() {

		// Needs a behaviour named SPRITE already on the object, so add the Sprite2DRenderBehaviour
		// first.
		renderer = (Sprite2DRenderBehaviour) go.getBehaviour("SPRITE");
		if (renderer==null){
			System.out.println("Explosion requires a RenderBehaviour");
			(new Exception()).printStackTrace();
			return;
		}
		// first we need to setup the 
		// explosion parms for our renderbehaviour 
		renderer.isExploded = true;
		// Skew and direction are read only here, so set them before adding this behaviour.
		renderer.setHorizontalSkew(hSkew);
		if (direction == Direction.HORIZONTAL){
			// full horizontal explosion
			// make the hsegs equal the number of horizontal pixels in the texture
			// that is to say explode every pixel.
			renderer.hSegments = renderer.texture.getRegionWidth();
			// Spacing grows by 240 per second, so about 24 by the time the object dies.
			hSpacingStep = 240;
			vScaleStep = 0;
		}
		else if (direction == Direction.VERTICAL){
			renderer.vSegments = renderer.texture.getRegionHeight();
			vSpacingStep = 240;
			hScaleStep = 0;
		}
		else{
			renderer.hSegments = renderer.texture.getRegionWidth();
			renderer.vSegments = renderer.texture.getRegionHeight();
			
			hSpacingStep = 100;
			hScaleStep = 80;
			
			vScaleStep = 80;
			vSpacingStep = 100;
		}
	}

	private Direction direction = Direction.HORIZONTAL;
	
	private double time;

	@Override
	public void updateDelta(double delta) {
		time += delta;
		
		// increase the scale per the *Step params
		if (renderer != null) {
			renderer.hScale+=hScaleStep*delta;
			renderer.vScale+=vScaleStep*delta;
			renderer.hSpacing+=hSpacingStep*delta;
			renderer.vSpacing+=vSpacingStep*delta;
		}
		// The object is freed at the next removeInactives() unless it is persistent.
		if (time > 0.1) go.Alive = false;
		
		
	}


	public static ExplosionBehaviour New() {
		return new ExplosionBehaviour();
	}

	public ExplosionBehaviour setDirection(Direction value){
		this.direction = value;
		return this;
	}

	public ExplosionBehaviour setHorizontalSkew(int value) {
		hSkew = value;
		return this;
	}

}
