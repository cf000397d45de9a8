package hectare.model;

import java.io.Serializable;

/*
 * The world (GameState) is composed of a grid of tiles, each of which is linked
 * to groundwater, humidity, and other values.
 */
public class Tile implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Sun constants
	// The next three constants are in units of the "normal" sun level equaling 1.
	// These factors contribute to the productivity of a tile, as follows:
	// If sun < SUN_MIN_PRODUCTIVE, productivity gets linearly higher,
	// until sun == SUN_MIN_PRODUCTIVE, at which point it is always 100% productive.
	// If sun >= SUN_MIN_PRODUCTIVE && sun < SUN_MAX_PRODUCTIVE, productivity is 1.
	// Above SUN_MAX_PRODUCTIVE, productivity decreases linearly down to zero.
	// If sun >= SUN_MAX_PRODUCIBLE, productivity becomes zero
	private static final double SUN_MIN_PRODUCTIVE = 0.8;
	private static final double SUN_MAX_PRODUCTIVE = 1.5;
	private static final double SUN_MAX_PRODUCIBLE = 1.7;
	
	// Water constants
	// The following represent productivity curve maxima in units of the total tile
	// groundwater, as follows:
	// A minimum water level must be provided to actually sustain plant growth:
	//   Below the minimum, productivity decreases linearly down to zero.
	// A certain maximum water level will also decrease productivity:
	//   Above this maximum, productivity also decreases linearly down to zero.
	// Note that WATER_MAX_PRODUCIBLE <= 1.0, since currently this represents the
	// total amount of water that can exist on a tile.
	private static final double WATER_MIN_PRODUCTIVE = 0.1;
	private static final double WATER_MAX_PRODUCTIVE = 0.7;
	private static final double WATER_MAX_PRODUCIBLE = 0.8;

	private double groundwater_;
	private double humidity_;

	// in units of the "normal" sun level equaling 1
	private double sun_ = 1.0;
	// keeps track of sun (positive value) / shade (negative value) exerted by
	// the sun tool
	private double sunByTool_;
	
	// in units of the "normal" temperature level equalling 1
	private double temperature_ = 1.0;

	// in units of the "normal" nutrient level equalling 0.95
	private double nutrient_ = 0.95;

	private Vector wind_ = new Vector(0, 0);
	private Vector incomingWind_ = new Vector(0, 0);
	private Vector windByTool_ = new Vector(0, 0);

	private Entity entity_;

	private static final double MAX_TILE_GROUNDWATER = 1.0;

	public Tile() {
	}

	public void setHumidity(double humidity) {
		humidity_ = humidity;
	}

	public double getHumidity() {
		return humidity_;
	}

	public void setGroundwater(double groundwater) {
		// Capped at 1.0 from above only. Negative values are stored unchanged.
		groundwater_ = Math.min(groundwater, MAX_TILE_GROUNDWATER);
	}

	public double getGroundwater() {
		return groundwater_;
	}

	public void setSun(double sun) {
		sun_ = sun;
	}

	public double getSun() {
		return sun_;
	}

	public void setSunByTool(double sunByTool) {
		sunByTool_= sunByTool;
	}

	public double getSunByTool() {
		return sunByTool_;
	}
	
	public void setWind(Vector wind) {
		wind_ = wind;
	}

	public Vector getWind() {
		return wind_;
	}

	/**
	 * Only accumulates here. The tile's wind does not change until updateWind() runs.
	 */
	public void addWind(Vector wind) {
		incomingWind_ = incomingWind_.add(wind);
	}

	public void setWindByTool(Vector windByTool) {
		windByTool_ = windByTool;
	}

	public Vector getWindByTool() {
		return windByTool_;
	}

	public void addWindByTool(Vector wind) {
		windByTool_ = windByTool_.add(wind);
	}

	/**
	 * Caps the length at 1 while keeping the direction. For example, (3, 4) becomes (0.6, 0.8).
	 * Shorter vectors, including zero, pass through unchanged.
	 */
	public void updateWind() {
		if (incomingWind_.getLength() > 1.0)
			incomingWind_ = incomingWind_.normalize();
		wind_ = incomingWind_;
	}

	public void setEntity(Entity entity) {
		entity_ = entity;
	}

	public Entity getEntity() {
		return entity_;
	}
	
	public void setTemperature(double temperature) {
		temperature_ = temperature;
	}

	public double getTemperature() {
		return temperature_;
	}
	
	public void setNutrient(double nutrient) {
		nutrient_ = nutrient;
	}

	public double getNutrient() {
		return nutrient_;
	}
	
	/**
	 * The three quality factors are multiplied together. For example, sun 0.4 gives 0.5,
	 * groundwater 0.75 gives (0.8 - 0.75) / 0.1 = 0.5, and with nutrient 0.95 the result is 0.5 *
	 * 0.5 * 0.95 = 0.2375. Both curves are continuous: they reach 1 at the lower bound and 0 at
	 * the upper limit.
	 */
	public double getCurrentProductivity() {
		double sunQuality;
		double sun = sun_;
		if (sun < SUN_MIN_PRODUCTIVE) {
			sunQuality = sun/SUN_MIN_PRODUCTIVE;
		} else if (sun < SUN_MAX_PRODUCTIVE) {
			sunQuality = 1;
		} else if (sun < SUN_MAX_PRODUCIBLE) {
			sunQuality = (SUN_MAX_PRODUCIBLE - sun)/(SUN_MAX_PRODUCIBLE - 
					SUN_MAX_PRODUCTIVE);
		} else {
			sunQuality = 0;
		}
		
		double waterQuality;
		double water = groundwater_;
		if (water < WATER_MIN_PRODUCTIVE) {
			waterQuality = water/WATER_MIN_PRODUCTIVE;
		} else if (water < WATER_MAX_PRODUCTIVE) {
			waterQuality = 1;
		} else if (water < WATER_MAX_PRODUCIBLE) {
			waterQuality = (WATER_MAX_PRODUCIBLE - water)/(WATER_MAX_PRODUCIBLE -
					WATER_MAX_PRODUCTIVE);
		} else {
			waterQuality = 0;
		}
		
		// Used as is, with no clamp, so a nutrient level above 1 lifts productivity above 1, and a
		// negative level makes it negative.
		double nutrientQuality = nutrient_;
		
		double currentProductivity = (sunQuality * waterQuality * nutrientQuality);
		return currentProductivity;
	}

}
