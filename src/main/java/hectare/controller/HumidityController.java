package hectare.controller;

import hectare.Debug;
import hectare.model.Coordinates;
import hectare.model.Tile;
import hectare.model.Vector;
import hectare.model.World;

import java.io.Serializable;

/**
 * Models how humidity moves through the world and
 * sometimes results in clouds.
 */
public class HumidityController extends Controller implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final double HUMIDITY_MOVE_FACTOR = 0.5;
	/**
	 * At or above this humidity, half of the tile's humidity becomes a cloud.
	 */
	private static final double CLOUD_THRESHOLD = 1.0;
	private static final double CLOUD_PORTION = 0.5;

	private double[][] freeHumidity_;
	@Override
	public void step(World theWorld) {
		Debug.write(this, "Processing humidity");

		// Create some numbers that won't be changed while we're modifying the world

		freeHumidity_ = new double[theWorld.getWidth()][theWorld.getHeight()];
		// Split humidity into stationary (buffered) and moving (free) parts

		for (int i = 0; i < theWorld.getWidth(); ++i) {
			for (int j = 0; j < theWorld.getHeight(); ++j) {
				Coordinates here = new Coordinates(i, j);
				
				Tile tile = theWorld.getTile(here);

				// create clouds from overly humid tiles
				if (tile.getHumidity() >= CLOUD_THRESHOLD) {
					// Example: humidity 1.2 sends 0.6 to a new cloud and keeps 0.6.
					double toCloud = tile.getHumidity() * CLOUD_PORTION;
					tile.setHumidity(tile.getHumidity() - toCloud);
					theWorld.addCloud(here, toCloud);
				}
				
				// Taken after cloud removal and before any tile receives humidity, so every tile
				// moves half of its own pre-move amount.
				freeHumidity_[i][j] = tile.getHumidity() * HUMIDITY_MOVE_FACTOR;
			}
		}

		// Move the free humidity along the wind.
		for (int i = 0; i < theWorld.getWidth(); ++i) {
			for (int j = 0; j < theWorld.getHeight(); ++j) {
				Coordinates here = new Coordinates(i, j);
				
				Tile source = theWorld.getTile(here);
				Vector wind = source.getWind();
				// find the wind destination
				Coordinates there = new Coordinates(i + wind.getXOffset(), j + wind.getYOffset());
								
				// only move humidity if we're not going to ourselves
				if (!here.equals(there)) {
					Tile destination = theWorld.getTile(there);
					
					// The snapshot is subtracted, so humidity a tile received earlier in this pass
					// doesn't move again this step.
					source.setHumidity(source.getHumidity() - 
							freeHumidity_[i][j]);
					destination.setHumidity(destination.getHumidity() + 
							freeHumidity_[i][j]);
				}
			}
		}
	}
}
