package hectare.controller;

import hectare.Debug;
import hectare.model.Coordinates;
import hectare.model.Entity;
import hectare.model.MountainEntity;
import hectare.model.Tile;
import hectare.model.Vector;
import hectare.model.World;

import java.io.Serializable;
import java.util.Random;

/**
 * This controller applies the wind to the map.
 */
public class WindController extends Controller implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Source of random wind noise
	 */
	private Random rnd = new Random();
	
	/**
	 * Control the effect of the Noise on the WindEquation
	 */
	private static final double WIND_RANDOMNESS = 1.;
	
	/**
	 * Control the effect of the Wind on itself
	 */
	private static final double WIND_INFLUENCE = 1.;
	
	/**
	 * Represents the constant bias added to Wind as a vector
	 */
	private static final double WIND_BIAS_X = .07;
	private static final double WIND_BIAS_Y = .07;
	
	/**
	 * Represents a value given to each cell a mountain occupies
	 */
	private static final double MOUNTAIN_WIND = .09;
	
	/**
	 * Represents the effect of temperature on the world wind.
	 */
	private static final double WIND_BY_TEMP = .8;
	
	/**
	 * Represents the wind_by_tool variable's decay by each time step.
	 */
	private static final double WIND_BY_TOOL_DECAY = .07;

	public void step(World theWorld) {
		Debug.write(this, "Processing wind");
		
		// mountain wind
		for (int i = 0; i < theWorld.getWidth(); i++) {
			for (int j = 0; j < theWorld.getHeight(); j++) {
				
				// Push wind outward from mountains to adjacent regions
				Coordinates here = new Coordinates(i, j);
				Entity entity = theWorld.getTile(here).getEntity();
				if (entity instanceof MountainEntity) {
					for (int k = -1; k <= 1; k++) {
						for (int l = -1; l <= 1; l++) {
							Coordinates radial = new Coordinates(
									i + k,
									j + l
									);
							// Each of the eight neighbours gets a push of 0.09*(k,l) pointing away
							// from the mountain. A diagonal push, (0.09,0.09), has length about
							// 0.127.
							if (radial.equals(here)) {
								continue;
							}
							
							// Insert the wind mountainWind
							Tile there = theWorld.getTile(radial);
							Vector mountainWind = new Vector(MOUNTAIN_WIND*k, MOUNTAIN_WIND*l);
							there.addWind(mountainWind);
						}
					}
				}
				
			}
		}		
		
		// add wind
		for (int i = 0; i < theWorld.getWidth(); i++) {
			for (int j = 0; j < theWorld.getHeight(); j++) {
				
				// Compute the local wind of each tile
				Coordinates here = new Coordinates(i, j);
				processEach(theWorld, here);
			}
		}
		
		// Apply wind
		for (int i = 0; i < theWorld.getWidth(); i++) {
			for (int j = 0; j < theWorld.getHeight(); j++) {
				
				// Carry each tile's wind to the tile it points at
				Coordinates here = new Coordinates(i, j);
				Tile source = theWorld.getTile(here);
				
				Vector wind = source.getWind();
				Coordinates there = new Coordinates(
						i + wind.getXOffset(),
						j + wind.getYOffset()
				);
				// Wind from a non-mountain tile that points into a mountain is zeroed and carried
				// nowhere. Mountain tiles still pass wind to other mountains.
				if(!(source.getEntity() instanceof MountainEntity) && (theWorld.getTile(there).getEntity() instanceof MountainEntity)) {
					source.setWind(new Vector(0.,0.));
					there = here;
				} 
				
				// A wind whose offsets are both zero stays on its own tile and carries nothing.
				if (here.equals(there)) {
					continue;
				}
				Tile destination = theWorld.getTile(there);
				processPair(source, destination);
			}
		}
	}

	private void processPair(Tile source, Tile destination) {
		destination.addWind(source.getWind()
				.multiply(WIND_INFLUENCE));
	}
	
	/**
	 * Perform the random and bias effects here in processEach()
	 * Also adds the temperature gradient and the wind from tools.
	 * 
	 */
	private void processEach(World theWorld, Coordinates here) {
		Tile tile = theWorld.getTile(here);
		// The Random is unseeded, so the noise differs from run to run.
		tile.addWind((new Vector(rnd)).multiply(WIND_RANDOMNESS));
		tile.addWind(new Vector(WIND_BIAS_X,WIND_BIAS_Y));
		
		// This is a central difference of neighbour temperatures. For example, 1.2 to the right
		// and 1.0 to the left gives an x push of 0.2*0.8 = 0.16 toward the warmer side.
		Vector tempGradient = new Vector(
				theWorld.getTile(new Coordinates(here.getX()+1,here.getY())).getTemperature() - theWorld.getTile(new Coordinates(here.getX()-1,here.getY())).getTemperature(),
				theWorld.getTile(new Coordinates(here.getX(),here.getY()+1)).getTemperature() - theWorld.getTile(new Coordinates(here.getX(),here.getY()-1)).getTemperature()
		);
		tile.addWind(tempGradient.multiply(WIND_BY_TEMP));
		
		tile.addWind(tile.getWindByTool());
		
		// Set the currWind to this new local wind
		tile.updateWind();
		
		// Tool wind decays only after it has been added this step. At 7% per step it roughly
		// halves in 10 steps.
		tile.setWindByTool(tile.getWindByTool().multiply(1.-WIND_BY_TOOL_DECAY));
	}
}
