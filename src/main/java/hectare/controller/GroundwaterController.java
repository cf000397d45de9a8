package hectare.controller;

import hectare.Debug;
import hectare.model.Coordinates;
import hectare.model.Tile;
import hectare.model.WaterEntity;
import hectare.model.World;

import java.io.Serializable;

/**
 * Spreads and evaporates ground water.
 */
public class GroundwaterController extends Controller implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The percentage of water that evaporates for each degrees Celsius the ground is above zero */
	private static final double EVAP_FACTOR = 0.002; // per step
	
	/** The change in temperature caused by one unit of water evaporation */
	private static final double EVAP_TEMP_CHANGE = 15; // degrees Celsius

	/** The amount of water that sinks down when there's nothing special under ground,
	 * specified as a percentage of the groundwater.
	 * */
	private static final double GROUNDWATER_DECAY = 0.008; // per step
	
	/** The water at this level when there is a water entity under a tile */
	private static final double GROUNDWATER_WATER = 1;
	
	/**
	 * Straight neighbours get weight 2 and diagonals weight 1, for a total weight of 12.
	 */
	private final int[][] direction_vh = new int[][] {{ 1, 0 }, { 0, 1 }, { -1, 0 }, { 0, -1 }};
	private final int[][] direction_di = new int[][] {{ 1, 1 }, {-1, 1}, {-1, -1}, {1, -1}};
	
	private final int DIFFUSION_WEIGHT_VH = 2;
	private final int DIFFUSION_WEIGHT_DI = 1;
	
	/** How quickly water spreads to surrounding areas. Rate of 1 means squares use all surrounding water. */
	private final double GROUNDWATER_DIFFUSION_RATE = 0.05;
	
	
	@Override
	public void step(World theWorld) {
		Debug.write(this, "Processing groundwater and evaporation");
		
		// the weighted average of the 3x3 grid around a square becomes the new groundwater value
		
		// there is also a tiny evaporation amount that depends on temperature
		
		for (int i = 0; i < theWorld.getWidth(); ++i) {
			for (int j = 0; j < theWorld.getHeight(); ++j) {
				// Tiles are updated in place, so neighbours earlier in the scan already hold this
				// step's value.
				Tile target = theWorld.getTile(new Coordinates(i, j));
				double nearbyGroundwater = 0;
				
				for (int dir = 0; dir < 4; ++dir) {
					Coordinates nearbyCoordinate = new Coordinates(i + direction_vh[dir][0], j + direction_vh[dir][1]);
					nearbyGroundwater += DIFFUSION_WEIGHT_VH * theWorld.getTile(nearbyCoordinate).getGroundwater();
				}
				for (int dir = 0; dir < 4; ++dir) {
					Coordinates nearbyCoordinate = new Coordinates(i + direction_di[dir][0], j + direction_di[dir][1]);
					nearbyGroundwater += DIFFUSION_WEIGHT_DI * theWorld.getTile(nearbyCoordinate).getGroundwater();
				}
				// Example: all eight neighbours at 1.0 give (4*2 + 4*1) / 12 = 1.0.
				nearbyGroundwater /= ((4 * DIFFUSION_WEIGHT_VH) + ( 4 * DIFFUSION_WEIGHT_DI));
				
				// take 5% of the average nearby groundwater and add it to the existing 95%
				double newGroundWater = (1.0 - GROUNDWATER_DIFFUSION_RATE) * target.getGroundwater()
									  + GROUNDWATER_DIFFUSION_RATE * nearbyGroundwater;
				target.setGroundwater(newGroundWater);
				
				// Sinking runs before evaporation, so a water tile is reset to 1 and then
				// evaporates from 1.
				sinkSource(target);
				evaporate(target);
			}
		}
	}

	/**
	 * Evaporates an amount of water (depending on the temperature)
	 * and moves the same amount into the humidity.
	 * 
	 * @param tile
	 */
	private void evaporate(Tile tile) {
		// Example: groundwater 1 at 20 degrees loses 1*0.002*20 = 0.04 to humidity and cools by
		// 0.6 degrees. At or below zero nothing evaporates.
		double toEvaporate = tile.getGroundwater() * EVAP_FACTOR * Math.max(0, tile.getTemperature());
		tile.setGroundwater(tile.getGroundwater() - toEvaporate);
		tile.setHumidity(tile.getHumidity() + toEvaporate);
		tile.setTemperature(tile.getTemperature() - toEvaporate * EVAP_TEMP_CHANGE);
	}

	/**
	 * Sets the groundwater to max if there's a water entity, otherwise reduces it.
	 * @param tile
	 */
	private void sinkSource(Tile tile) {
		if (tile.getEntity() != null && tile.getEntity() instanceof WaterEntity) {
			tile.setGroundwater(GROUNDWATER_WATER);
		} else {
			// Keeps 99.2% each step, so 1.0 becomes 0.992.
			tile.setGroundwater((1f - GROUNDWATER_DECAY) * tile.getGroundwater());
		}
	}
}
