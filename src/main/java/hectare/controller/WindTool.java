package hectare.controller;

import hectare.model.Coordinates;
import hectare.model.Tile;
import hectare.model.Vector;
import hectare.model.World;

import java.io.Serializable;

/**
 * Makes it windy, within a radius of where one clicks.
 */
public class WindTool extends Tool implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Wind velocity added per click. Not used by apply().
	 */
	private static final double WIND_TOOL_VELOCITY = 10;
	
	/**
	 * Radius in squares to affect on a click of the "wind" tool.
	 */
	private static final int WIND_TOOL_RADIUS = 4;
	
	/**
	 * Represents a limit to the wind_by_tool value for one tile.
	 * Used to prevent tiles from getting too hard to play with.
	 */
	private static final double WIND_BY_TOOL_LIMIT = 30;
	
	public boolean apply(Coordinates location, World world) {
		for (int i = -WIND_TOOL_RADIUS; i <= WIND_TOOL_RADIUS; i++) {
			for (int j = -WIND_TOOL_RADIUS; j <= WIND_TOOL_RADIUS; j++) {
				// Compute weighted velocity
				double distance = Math.sqrt(i*i + j*j); //Find distance (in tiles) from the center of effect
				// The corners of the 9x9 square fall outside radius 4 and are skipped.
				if (distance > WIND_TOOL_RADIUS) {
					continue;
				}
				// Only the centre has distance below 0.5. It has no outward direction to
				// normalize, so it gets no push.
				if (distance < .5) {
					continue;
				}
				
				// Set up geometry of velocity effects
				Coordinates here = new Coordinates(
						location.getX() + i,
						location.getY() + j
				);

				// Remembers the tile to which the tool is applied
				Tile tile = world.getTile(here);
				
				// Find the velocity based on distance
				double velocity = 2.5*(WIND_TOOL_RADIUS-distance+1);
				// Each tile is pushed radially away from the click with velocity 2.5*(5-distance).
				// That is 10 one tile out and 2.5 at the rim, distance 4.
				Vector windEffect = new Vector(i,j).normalize().multiply(velocity);
				
				// Add the custom vector to the WindByTool vector
				tile.addWindByTool(windEffect);
				
				// This is how we limit to tile's velocity from WindByTool
				Vector currentWind = tile.getWindByTool();
				double length = currentWind.getLength();
				// The vector is rescaled to length 30 but keeps its direction; for example, length
				// 45 becomes 30.
				if(length > WIND_BY_TOOL_LIMIT) {
					currentWind = currentWind.multiply(WIND_BY_TOOL_LIMIT/length);
					tile.setWindByTool(currentWind);
				}
			}
		}
		
		return true; // We can use this as many times as we want
	}

	public String getDisplayName() {
		return "Wind";
	}

	public String getSuccessSound() {
		return "wind.wav";
	}

	public String getIcon() {
		return "tool_wind.png";
	}
}
