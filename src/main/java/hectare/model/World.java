/*
 * Builds the tile grid, either 100 by 100 with water scattered at random or from a map resource.
 * It also keeps the shared cloud list and the tile chosen for querying. Tiles are looked up by
 * Coordinates, whose x and y index the grid directly.
 */
package hectare.model;

import hectare.Debug;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class World implements Serializable {
	private static final long serialVersionUID = 1L;
	private int width_;
	private int height_;
	private Tile[][] tiles_;
	/**
	 * The wrapper synchronizes single calls only; a sequence of calls needs a lock on the list
	 * itself, as addCloud takes.
	 */
	private List<Cloud> clouds_ = Collections
			.synchronizedList(new LinkedList<Cloud>());

	private Coordinates queryLocation;
	
	private static final int RANDOM_MAP_SIZE = 100;

	public World(String mapFilename) {
		if (mapFilename == null) {
			Debug.write(this, "No map file specified, creating random map");
			tiles_ = new Tile[RANDOM_MAP_SIZE][RANDOM_MAP_SIZE];
			for (int i = 0; i < RANDOM_MAP_SIZE; i++)
				for (int j = 0; j < RANDOM_MAP_SIZE; j++)
					tiles_[i][j] = new Tile();

			Random rnd = new Random();
			// Picks 100 random cells, which may repeat, so at most 100 tiles become water.
			for (int i = 0; i < RANDOM_MAP_SIZE; i++) {
				int x = rnd.nextInt(RANDOM_MAP_SIZE);
				int y = rnd.nextInt(RANDOM_MAP_SIZE);
				tiles_[x][y].setEntity(new WaterEntity());
			}
			width_ = RANDOM_MAP_SIZE;
			height_ = RANDOM_MAP_SIZE;
		} else {
			// Open the file
			try (InputStream in = getClass().getResourceAsStream(mapFilename)) {
				BufferedReader br = new BufferedReader(
						new InputStreamReader(in));

				width_ = 100;
				height_ = 100;

				tiles_ = new Tile[width_][height_];

				// Line i of the file fills tiles_[i], the first index that getTile takes from x.
				// '~' marks water, '^' marks a mountain, and any other character leaves the tile
				// empty.
				for (int i = 0; i < height_; i++) {

					String strLine = br.readLine();
					if (strLine.length() < width_)
						System.err.println("Error: bad input format");

					for (int j = 0; j < width_; j++) {
						tiles_[i][j] = new Tile();
						switch (strLine.charAt(j)) {
							case '~' :
								tiles_[i][j].setEntity(new WaterEntity());
								break;
							case '^' :
								tiles_[i][j].setEntity(new MountainEntity());
								break;
						}
					}

				}
			} catch (Exception e) {
				// Any failure while reading, such as a missing resource or a short line, is
				// printed here and the constructor returns normally.
				System.err.println("Error: " + e.getMessage());
			}
		}
	}

	public Tile getTile(Coordinates location) {
		return tiles_[location.getX()][location.getY()];
	}

	public List<Cloud> getClouds() {
		return clouds_;
	}

	public void addCloud(Coordinates location, double humidity) {
		synchronized (clouds_) {
			clouds_.add(new Cloud(location, humidity));
		}
	}
	
	/**
	 * Returns the first cloud whose position equals the given one, or null if none does.
	 */
	public Cloud getCloud(Coordinates position) {
		Iterator<Cloud> i = getClouds().iterator();
		Cloud c;
		while (i.hasNext()) {
			c = i.next();
			if (c.getPosition().equals(position))
				return c;
		}
		return null;
	}

	public int getWidth() {
		return width_;
	}

	public int getHeight() {
		return height_;
	}
	
	public void setQueryLocation(Coordinates location) {
		queryLocation = location;
	}
	
	public Coordinates getQueryLocation() {
		return queryLocation;
	}
}
