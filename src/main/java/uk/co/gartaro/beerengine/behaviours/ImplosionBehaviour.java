package uk.co.gartaro.beerengine.behaviours;

/**
 * Runs the explosion in reverse. The sprite starts spread out and returns to endScale over
 * duration, then drawing goes back to normal. The object stays alive.
 */
public class ImplosionBehaviour extends AIBehaviour {

	// a reference to the render behaviour, so we can set explosion params.
	private Sprite2DRenderBehaviour renderer;

	@Override
	public String getName() {
		// Shares the name EXPLOSION with ExplosionBehaviour, so getBehaviour("EXPLOSION") returns
		// whichever was added first.
		return "EXPLOSION";
	}

	float hScaleStep = 0;
	float vScaleStep = 0;
	float hSpacingStep = 0;
	float vSpacingStep = 0;
	float duration = 0.5f;
	float endScale = 1;


	int hSkew = 0;

	@Override
	public void onRegister() {

		renderer = (Sprite2DRenderBehaviour) go.getBehaviour("SPRITE");
		if (renderer==null){
			System.out.println("Implosion requires a RenderBehaviour");
			(new Exception()).printStackTrace();
			return;
		}
		// first we need to setup the 
		// explosion parms for our renderbehaviour 
		renderer.isExploded = true;
		renderer.setHorizontalSkew(hSkew);
		
		if (direction == ExplosionBehaviour.Direction.HORIZONTAL){
			// full horizontal explosion
			// make the hsegs equal the number of horizontal pixels in the texture
			// that is to say explode every pixel.
			renderer.hSegments = renderer.texture.getRegionWidth();
			
			// Steps are per second, so the total change over duration is 24. A duration of 0.5
			// gives 48 per second.
			hSpacingStep = 24f/duration;
			vScaleStep = 0;
		}
		else if (direction == ExplosionBehaviour.Direction.VERTICAL){
			renderer.vSegments = renderer.texture.getRegionHeight();
			vSpacingStep = 24f/duration;
			hScaleStep = 0;
		}
		else{
			renderer.hSegments = renderer.texture.getRegionWidth();
			renderer.vSegments = renderer.texture.getRegionHeight();

			hSpacingStep = 10f/duration;
			hScaleStep = 8f/duration;

			vScaleStep = 8f/duration;
			vSpacingStep = 10f/duration;
		}
		// start fully exploded, so that the steps bring us back to endScale after duration
		renderer.hScale = endScale+(duration*hScaleStep);
		renderer.vScale = endScale+(duration*vScaleStep);
		renderer.hSpacing = (duration*hSpacingStep);
		renderer.vSpacing = (duration*vSpacingStep);
	}

	private ExplosionBehaviour.Direction direction = ExplosionBehaviour.Direction.HORIZONTAL;

	private double time = 0;

	@Override
	public void updateDelta(double delta) {
		time += delta;
		if (renderer == null) return;

		// decrease the scale per the *Step params
		renderer.hScale-=hScaleStep*delta;
		renderer.vScale-=vScaleStep*delta;
		renderer.hSpacing-=hSpacingStep*delta;
		renderer.vSpacing-=vSpacingStep*delta;

		// Once time passes duration, the sprite is drawn unexploded.
		if (time > duration) renderer.isExploded = false;;


	}

	/**
	 * Steps are computed at registration, so set duration before adding the behaviour. Duration
	 * must be above zero, since steps divide by it.
	 */
	public ImplosionBehaviour setDuration(float duration){ this.duration = duration; return this; }
	
	public ImplosionBehaviour setEndScale(float endScale){ this.endScale = endScale; return this; }


	public static ImplosionBehaviour New() { return new ImplosionBehaviour(); }

	public ImplosionBehaviour setDirection(ExplosionBehaviour.Direction value) { direction = value; return this; }

	public ImplosionBehaviour setHorizontalSkew(int value) { hSkew = value; return this; }

}
