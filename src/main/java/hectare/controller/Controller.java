package hectare.controller;

import hectare.model.World;

import java.io.Serializable;

/**
 * Implements rules for the Hectare game.
 */
public abstract class Controller implements Serializable {
	// exists to prevent serialVersionUID printing a warning whenever a class implements { Serializable }
	private static final long serialVersionUID = 1L;

	/**
	 * Runs the controller for a single unit of simulation time. It doesn't
	 * matter how long that simulated unit of time is.
	 * 
	 * @param theWorld
	 *            the global model.
	 */
	public abstract void step(World theWorld);
}
