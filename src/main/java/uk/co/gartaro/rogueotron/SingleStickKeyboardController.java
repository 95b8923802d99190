/*
 * Provides keyboard input for a single movement stick, taken from WSAD or the arrow keys, with
 * shooting done by holding left Ctrl. While Ctrl is held, shots go in the last direction the
 * player moved. stick2 reads _stick1 as stick1 last left it, so stick1 should be called first each
 * frame for the fire direction to follow current movement. Both methods return the same reused
 * Vector2 fields, overwritten on each call.
 */
package uk.co.gartaro.rogueotron;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.IController;

public class SingleStickKeyboardController implements IController {
    
    public String getName() {
        return "KEYS - ONE STICK";
    }
    public String getDescription() {
        return "WSAD OR ARROWS = stick1\nCTRL = LOCK FIRE";
    }
    public void update(float delta, float x, float y) {}

    /**
     * Returned directly to callers, so a caller holding a result sees it change on the next call.
     */
    private Vector2 _stick1 = new Vector2();
    private Vector2 _stick2 = new Vector2();
    /**
     * Starts at (1,0), so firing before any movement shoots along positive x.
     */
    private Vector2 _fire = new Vector2(1f,0f);

    /**
     * Each axis is -1, 0 or 1. Opposite keys cancel, so A and D together give x = 0. Diagonals are
     * not normalised: W and D give (1,1), with length about 1.41.
     */
    public Vector2 stick1() {
        int x = 0, y = 0;
        if (Gdx.input.isKeyPressed(Input.Keys.A)||
            Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
            --x;
        }
        if (Gdx.input.isKeyPressed(Input.Keys.D)||
            Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
            ++x;
        }
        if (Gdx.input.isKeyPressed(Input.Keys.W)||
            Gdx.input.isKeyPressed(Input.Keys.UP)) {
            ++y;
        }
        if (Gdx.input.isKeyPressed(Input.Keys.S)||
            Gdx.input.isKeyPressed(Input.Keys.DOWN)) {
            --y;
        }
        _stick1.x = x;
        _stick1.y = y;

        return _stick1;

    }

    private boolean wasFiring = false;
    public Vector2 stick2() {
        int x = 0;
        _stick2.set(0,0);

        // while fire is held, keep shooting in the last direction moved
        boolean firing = Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT);
        // The direction only updates while Ctrl is released. Holding Ctrl therefore locks the aim
        // even if the player keeps moving, which gives strafing.
        if ((!firing)&&(_stick1.len() > 0)) {
            _fire.set(_stick1);
        }        
        // When not firing, stick2 stays at (0,0), which means no shot.
        if (firing) {
            _stick2.set(_fire);
        }
        wasFiring = firing;
        
        return _stick2;
    }
    public void setCamera(Camera cam) {}
    public boolean isTwinStick() {
        return false;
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
