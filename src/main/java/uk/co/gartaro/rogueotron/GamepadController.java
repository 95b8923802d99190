/*
 * Adapts a connected gamepad to the engine's controller interface, turning its analogue axes into
 * digital -1, 0 or 1 stick directions. The buttons, Start and Fire all report false, and Quit
 * reads the keyboard's Escape key instead of the pad.
 */
package uk.co.gartaro.rogueotron;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.beerengine.IController;

/**
 * Gamepad controller for Rogue-o-tron
 *
 */
public class GamepadController implements IController {

    private Controller pad;
    /**
     * Keeps the last controller in the list; with none connected, pad stays null, so Main only
     * creates this after finding at least one.
     */
    public GamepadController() {
        for(Controller controller: Controllers.getControllers()) {
            // Just get the last one I guess.
            pad = controller;
        }
    }

    @Override
    public String getName() {
        return "GAMEPAD";
    }

    @Override
    public String getDescription() {
        // Note that we do need the new line
        // since the renderer will use this to word-wrap the content
        return "Gamepad with\n2 sticks";
    }

    @Override
    public boolean displaySticks() {
        return false;
    }

    @Override
    public boolean isTwinStick() {
        return false;
    }

    @Override
    public void update(float delta, float x, float y) {
    }

    // Reused each frame
    private Vector2 _stick1 = new Vector2();
    private Vector2 _stick2 = new Vector2();

    /**
     * Axis 1 drives x and axis 0 drives y, with the y sign flipped, and values within 0.5 of
     * centre read as 0. For example, axis 1 = 0.7 and axis 0 = -0.2 give (1, 0). The returned
     * vector is shared and overwritten on the next call, so callers must copy it to keep it.
     */
    @Override
    public Vector2 stick1() {
        int x = 0;
        int y = 0;
        float dzx = 0.5f;
        float dx = pad.getAxis(1);
        float dzy = 0.5f;
        float dy = pad.getAxis(0);

        if (dx < -dzx) x = -1;
        if (dx >  dzx) x = 1;
        if (dy < -dzy) y = 1;
        if (dy >  dzy) y = -1;

        _stick1.x = x;
        _stick1.y = y;
        return _stick1;
    }

    /**
     * Uses the same mapping as stick1, on axes 3 for x and 2 for y, and writes into its own shared
     * vector.
     */
    @Override
    public Vector2 stick2() {
        int x = 0;
        int y = 0;
        float dzx = 0.5f;
        float dx = pad.getAxis(3);
        float dzy = 0.5f;
        float dy = pad.getAxis(2);

        if (dx < -dzx) x = -1;
        if (dx >  dzx) x = 1;
        if (dy < -dzy) y = 1;
        if (dy >  dzy) y = -1;

        _stick2.x = x;
        _stick2.y = y;
        return _stick2;
    }

    @Override
    public void setCamera(Camera cam) {
    }

    public boolean Start() {
        return false;
    }

    @Override
    public boolean isTouch() {
        return false;
    }

    public boolean Quit() {
        return Gdx.input.isKeyPressed(Input.Keys.ESCAPE);
    }

    /**
     * isTwinStick and Start both return false here, so this always returns false.
     */
    public boolean Fire() {
        if (isTwinStick()) {
            return false;
        } else {
            if (Start()) return true;
        }
        return false;
    }

    @Override
    public boolean Button1() {
        return false;
    }

    @Override
    public boolean Button2() {
        return false;
    }

    @Override
    public boolean Button3() {
        return false;
    }

    @Override
    public boolean Button4() {
        return false;
    }
}
