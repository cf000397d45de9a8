package hectare.controller;

import hectare.model.Coordinates;
import hectare.model.Tile;
import hectare.model.World;

import java.io.Serializable;

/**
 * Makes it warmer, within a small radius of where one clicks.
 */
public class SunTool extends Tool implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Sun increase factor per click. Not used by apply(), which uses a
	 * linear falloff instead.
	 */
	private static final double SUN_TOOL_INCREASE = 0.4;
	
	/**
	 * Radius in squares to affect on a click of the "sun" tool.
	 */
	private static final int SUN_TOOL_RADIUS = 2;
	
	/**
	 * Represents a limit to the sun_by_tool value for one tile.
	 * Used to prevent tiles from getting too hot to play with.
	 * 
	 */
	private static final double SUN_BY_TOOL_LIMIT = 4.0;
	
	public boolean apply(Coordinates location, World world) {
		for (int i = -SUN_TOOL_RADIUS; i <= SUN_TOOL_RADIUS; i++) {
			for (int j = -SUN_TOOL_RADIUS; j <= SUN_TOOL_RADIUS; j++) {
				// Compute weighted sun increase
				double distance = Math.sqrt(i*i + j*j); //Find the distance (in tiles) from the center of effect.
				// The corners of the 5x5 square lie beyond radius 2, leaving a disc of 13 tiles.
				if (distance > SUN_TOOL_RADIUS) {
					continue;
				}
				Coordinates here = new Coordinates(
						location.getX() + i,
						location.getY() + j
				);
				// Linear falloff with distance
				double increment = .2*(SUN_TOOL_RADIUS-distance);
				Tile tile = world.getTile(here);
				// Find the sun tool variable value based on distance.
				double newSunByTool = tile.getSunByTool() + increment;
				// This is how we limit to tile's heat from SUN_BY_TOOL.
				if(newSunByTool > SUN_BY_TOOL_LIMIT) {
					newSunByTool = SUN_BY_TOOL_LIMIT;
				}
				tile.setSunByTool(newSunByTool);	
			}
		}
		
		return true; // We can use this as many times as we want
	}

	public String getDisplayName() {
		return "Sun";
	}

	public String getSuccessSound() {
		return "sunshine.wav";
	}

	public String getIcon() {
		return "tool_sun.png";
	}
}
