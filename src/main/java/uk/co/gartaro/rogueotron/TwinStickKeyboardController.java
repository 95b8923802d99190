/*
 * Maps two key groups to two sticks: WSAD drives stick1 and the arrow keys drive stick2, each
 * giving -1, 0 or 1 per axis. Unlike the single-stick controller, the two sticks are fully
 * independent, so movement and aim never affect each other. isTwinStick reports true. Neither
 * touch nor on-screen sticks are used, and only Escape is mapped, to quit.
 */
package uk.co.gartaro.rogueotron;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.IController;

public class TwinStickKeyboardController implements IController {
    
    public String getName() {
        return "KEYS : TWIN STICK";
    }
    public String getDescription() {
        return "WSAD Stick 1\nARROWS Stick 2";
    }
    public void update(float delta, float x, float y) {}

    /**
     * Reused on every call, so returned vectors are overwritten by the next read.
     */
    private Vector2 _stick1 = new Vector2();
    private Vector2 _stick2 = new Vector2();

    /**
     * Opposite keys cancel (A and D give x = 0), and diagonals are left unnormalised, so W and D
     * give (1,1).
     */
    public Vector2 stick1() {
        int x = 0, y = 0;
        if (Gdx.input.isKeyPressed(Input.Keys.A)) {
            --x;
        }
        if (Gdx.input.isKeyPressed(Input.Keys.D)) {
            ++x;
        }
        if (Gdx.input.isKeyPressed(Input.Keys.W)) {
            ++y;
        }
        if (Gdx.input.isKeyPressed(Input.Keys.S)) {
            --y;
        }
        _stick1.x = x;
        _stick1.y = y;

        return _stick1;

    }
    /**
     * Reads only the arrow keys, so it is independent of stick1 and can be called in any order.
     */
    public Vector2 stick2() {
        int x = 0, y = 0;
        if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
            --x;
        }
        if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
            ++x;
        }
        if (Gdx.input.isKeyPressed(Input.Keys.UP)) {
            ++y;
        }
        if (Gdx.input.isKeyPressed(Input.Keys.DOWN)) {
            --y;
        }
        _stick2.x = x;
        _stick2.y = y;

        return _stick2;
    }
    public void setCamera(Camera cam) {}
    public boolean isTwinStick() {
        return true;
    }
    public boolean isTouch() {
        return false;
    }
    public boolean displaySticks() {
        return false;
    }
    public boolean Quit() {
        return Gdx.input.isKeyPressed(Input.Keys.ESCAPE);
    }
    public boolean Button1() { return false; }
    public boolean Button2() { return false; }
    public boolean Button3() { return false; }
    public boolean Button4() { return false; }
}
