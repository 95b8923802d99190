/*
 * Desktop launcher: configures an 800x480 LWJGL window with GL20 off, starts the game, then
 * registers the input controllers.
 */
package uk.co.gartaro.rogueotron;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.controllers.Controllers;

public class Main {
	public static void main (String[] args) {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.title = "rogueotron";
		cfg.useGL20 = false;
		cfg.width = 800;
		cfg.height = 480;

		Rogueotron game = new Rogueotron();

		new LwjglApplication(game, cfg);

		// Controllers
		boolean padExists = false;
		System.out.printf("Initialising gamepad controller\n");
		// A gamepad controller is only added when one is connected, and it goes ahead of the two
		// keyboard controllers, which are always added.
		if (Controllers.getControllers().size > 0) {
			game.addController(new GamepadController());
		}

		game.addController(new SingleStickKeyboardController());
		game.addController(new TwinStickKeyboardController());
	}
}
