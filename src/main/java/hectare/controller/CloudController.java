/*
 * Each step runs two passes while holding the lock on the world's cloud collection. The first pass
 * folds every cloud into whatever cloud the world reports at its position and drops the absorbed
 * one. The second pass sends each remaining cloud along the wind of the tile it is over, and lets
 * a raining cloud add its rainfall to that tile's groundwater.
 */
package hectare.controller;

import hectare.Debug;
import hectare.model.Cloud;
import hectare.model.Coordinates;
import hectare.model.Tile;
import hectare.model.Vector;
import hectare.model.World;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * Controls how clouds move through the world.
 */
public class CloudController extends Controller implements Serializable {
	private static final long serialVersionUID = 1L;

	@Override
	public void step(World theWorld) {
		Debug.write(this, "Processing clouds");
		
		Collection<Cloud> clouds = theWorld.getClouds();
		
		// Both passes iterate and remove through the collection's own iterators, so code elsewhere
		// that synchronizes on the same collection cannot change it mid-pass.
		synchronized (clouds) {
			// Merge clouds
			
			Iterator<Cloud> mergeIterator = clouds.iterator();
			while (mergeIterator.hasNext()) {
				Cloud thisCloud = mergeIterator.next();
				Cloud actuallyThere = theWorld.getCloud(thisCloud.getPosition());
				// A cloud that is not the one the world returns for its own position is merged
				// into that cloud and removed, so later steps see only the surviving cloud.
				if (actuallyThere != thisCloud) {
					actuallyThere.eat(thisCloud);
					mergeIterator.remove();
				}
			}
			
			// Move clouds and release water
			
			Iterator<Cloud> updateIterator = clouds.iterator();
			while (updateIterator.hasNext()) {
				Cloud c = updateIterator.next();
				
				// Move existing clouds
				
				c.snapToDestination();
				// The position is read after snapToDestination, so the new destination is the wind
				// offset from wherever that call leaves the cloud.
				Coordinates position = c.getPosition();
				Tile ground = theWorld.getTile(position);
				Vector wind = ground.getWind();
				Coordinates destination = new Coordinates(position.getX() + wind.getXOffset(),
														  position.getY() + wind.getYOffset());
				c.setDestination(destination);
				
				// Release water
				
				c.updateRaining();
				if (c.isRaining()){
					double rain = c.rainfall();
					ground.setGroundwater(ground.getGroundwater() + rain);
					// A cloud is only removed here after it has rained, once its rainfall leaves
					// it empty.
					if (c.isEmpty()) {
						updateIterator.remove();
					}
				}
			}

			Debug.write(this, "Total clouds: " + theWorld.getClouds().size());
		}
	}

}
