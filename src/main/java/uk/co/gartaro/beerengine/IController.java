package uk.co.gartaro.beerengine;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;

/**
 * An input scheme. stick1 moves the player and stick2 aims its shots.
 */
public interface IController {
	public String getName();

	public String getDescription();

	public void update(float delta, float x, float y);

	public Vector2 stick1();

	public Vector2 stick2();

	public void setCamera(Camera cam);

	public boolean isTwinStick();

	public boolean isTouch();

	public boolean displaySticks();

	public boolean Button1();

	public boolean Button2();

	public boolean Button3();

	public boolean Button4();
}
