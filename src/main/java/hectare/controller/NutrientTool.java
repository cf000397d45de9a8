/*
 * Adds nutrient in a circular brush of radius 5 around the chosen location. The amount is
 * strongest at the centre and fades linearly to zero at the rim, and each tile is capped at 1.
 */
package hectare.controller;

import hectare.model.Coordinates;
import hectare.model.Tile;
import hectare.model.World;

import java.io.Serializable;

/**
 * Helps life flourish in an area.
 */
public class NutrientTool extends Tool implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final double NUTRIENT_TOOL_INCREASE = 0.1;
	private static final int NUTRIENT_TOOL_RADIUS = 5;
	
	@Override
	public boolean apply(Coordinates location, World world) {
		for (int i = -NUTRIENT_TOOL_RADIUS; i <= NUTRIENT_TOOL_RADIUS; ++i) {
			for (int j = -NUTRIENT_TOOL_RADIUS; j <= NUTRIENT_TOOL_RADIUS; ++j) {
				double distance = Math.sqrt(i*i + j*j);
				if (distance > NUTRIENT_TOOL_RADIUS) {
					// this location is outside the circular brush radius
					continue;
				}
				Coordinates here = new Coordinates(location.getX() + i, location.getY() + j);
				// The increment is 0.04 per unit of distance inside the rim. The centre gets 2 *
				// (0.1 / 5) * 5 = 0.2, distance 3 gets 0.08, and distance 5 gets 0.
				double increment = 2 * (NUTRIENT_TOOL_INCREASE / NUTRIENT_TOOL_RADIUS) *
									(NUTRIENT_TOOL_RADIUS - distance);
				Tile tile = world.getTile(here);
				double newNutrient = tile.getNutrient() + increment;
				if (newNutrient > 1) {
					newNutrient = 1;
				}
				tile.setNutrient(newNutrient);
			}
		}
		// Success is reported even when every touched tile was already at the cap of 1.
		return true;
	}

	@Override
	public String getDisplayName() {
		return "Nutrient";
	}

	@Override
	public String getSuccessSound() {
		return "bzzzz.wav";
	}

}
