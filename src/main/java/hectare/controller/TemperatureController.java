package hectare.controller;

import hectare.Debug;
import hectare.model.Coordinates;
import hectare.model.Tile;
import hectare.model.World;

import java.io.Serializable;

/**
 * Models temperature diffusion and internal heat sources.
 */
public class TemperatureController extends Controller implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Controls how hot tiles get.
	 */
	private static final double TROPICAL_SUN = 1.;
	
	/**
	 * Represents how much difference there is between each tile, the code acts as a weight. 
	 */
	private static final double WORLD_SUN_DIFF = 0.4;
	
	/**
	 * Represents the effect the Season has on the temperature of the whole world.
	 */
	private static final double YEAR_SUN_DIFF = 0.3;
	
	/**
	 * Represents how much the sun_by_tool value of each tile decays by each time step.
	 */
	private static final double SUN_BY_TOOL_DECAY = 0.02;
	
	/**
	 * Represents the rate at which each tile returns to its default stage.
	 */
	private static final double TEMP_RESTORE = .2;
	
	/**
	 * Acts as a way to simulate year, currently ranging from 0-2pi. 
	 */
	private static final double TIME_OF_YEAR = 0.0;

	public void step(World theWorld) {
		Debug.write(this, "Processing temperature");

		for (int i = 0; i < theWorld.getWidth(); i++) {
			for (int j = 0; j < theWorld.getHeight(); j++) {
				Coordinates here = new Coordinates(i, j);
				Tile tile = theWorld.getTile(here);
				
				// compute the DefaultSun based on position and Time of Year
				double defaultSun = (TROPICAL_SUN - WORLD_SUN_DIFF*Math.abs(i - j)/100.)*(1 + YEAR_SUN_DIFF*Math.sin(TIME_OF_YEAR));
				
				// Applying Tools to sun
				double newSun = defaultSun + tile.getSunByTool();
				// newSun above uses the tool value from before this decay. At 2% per step, a
				// capped 4.0 falls to about 2.4 after 25 steps.
				double newSunByTool = tile.getSunByTool()*(1 - SUN_BY_TOOL_DECAY);
				
				// Blend the current temperature toward the new sun value
				double newTemperature = tile.getTemperature()*(1 - TEMP_RESTORE) + TEMP_RESTORE*newSun;

				// Each tile reads and writes only itself, so the scan order does not affect the
				// result.
				tile.setSun(newSun);
				tile.setSunByTool(newSunByTool);
				tile.setTemperature(newTemperature);
			}
		}
	}
}
