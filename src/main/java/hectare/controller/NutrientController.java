/*
 * Lowers every tile's nutrient by a fixed 0.0002 per step, never letting a tile's value end a step
 * below 0.08.
 */
package hectare.controller;

import hectare.Debug;
import hectare.model.Coordinates;
import hectare.model.Tile;
import hectare.model.World;

import java.io.Serializable;

/**
 * Controls the passage of time for nutrient.
 *
 */
public class NutrientController extends Controller implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final double DECREASE_RATE = 0.0002; // per step
	private static final double MIN_NUTRIENT = 0.08;

	@Override
	public void step(World theWorld) {
		Debug.write(this, "Processing nutrient");

		for (int i = 0; i < theWorld.getWidth(); ++i) {
			for (int j = 0; j < theWorld.getHeight(); ++j) {
				Tile target = theWorld.getTile(new Coordinates(i, j));
				double newNutrient = target.getNutrient() - DECREASE_RATE;
				// The floor also lifts low tiles. A tile at 0.0801 would reach 0.0799 and becomes
				// 0.08 instead, and a tile at 0.05 is raised straight to 0.08.
				if (newNutrient < MIN_NUTRIENT) {
					newNutrient = MIN_NUTRIENT;
				}
				target.setNutrient(newNutrient);
			}
		}
	}
}
