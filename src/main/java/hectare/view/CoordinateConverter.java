package hectare.view;

import hectare.model.Coordinates;
import hectare.model.World;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.Iterator;

/**
 * Converts between tile coordinates and screen pixels for a diamond (isometric) map. The view
 * origin is stored as the screen position of tile (0, 0).
 */
class CoordinateConverter {
	// Height and width of each displayed tile.
	private final float TILE_WIDTH;
	private final float TILE_HEIGHT;

	/**
	 * Yields x from 0 upward, and within each x, y from the last row down to 0. This is the
	 * back-to-front drawing order.
	 */
	private static class BackToFrontTileIterator implements Iterator<Coordinates> {
		private int x;
		private int y;
		
		private final int WIDTH;
		private final int HEIGHT;
		
		public BackToFrontTileIterator(World w) {
			// x runs over world.getHeight() columns and y over world.getWidth() rows, as these
			// fields are assigned.
			WIDTH = w.getHeight();
			HEIGHT = w.getWidth();
			
			x = 0;
			// y starts one past the last row because next() decrements before returning.
			y = HEIGHT;
		}
		
		@Override
		public boolean hasNext() {
			// Iteration ends after (WIDTH-1, 0). For a 2x2 world the order is (0,1), (0,0), (1,1),
			// (1,0).
			return !(y <= 0 && x >= WIDTH - 1);
		}

		@Override
		public Coordinates next() {
			y--;
			if (y < 0) {
				y = HEIGHT - 1;
				x++;
			}
			
			Coordinates toReturn = new Coordinates(x, y);
			
			assert(toReturn.getX() == x && toReturn.getY() == y);
			
			return toReturn;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("Cannot remove tiles from the map!");
		}
		
	}
	
	/**
	 * IsoPoint represents a point in isometric coordinate space.
	 */
	static class IsoPoint extends Point2D.Float {
		private static final long serialVersionUID = 1L;
		
		/**
		 * This field is public and mutable: CloudDrawer lowers it in place as drops fall.
		 */
		public float z; // The biased 'z' or height. Take care when/if
						// storing!

		/**
		 * Construct a point in isometic space.
		 * 
		 * @param x
		 *            The biased 'x' position of the point.
		 * @param y
		 *            The biased 'y' position of the point.
		 * @param z
		 *            The biased 'z' position of the point.
		 */
		public IsoPoint(float x, float y, float z) {
			super(x, y);

			this.z = z;
		}

		public IsoPoint(double x, double y, double z) {
			super((float) x, (float) y);

			this.z = (float) z;
		}
		
		public IsoPoint(Coordinates c) {
			super(c.getX(), c.getY());
			z = 0;
		}
		
		public double getZ() {
			return z;
		}
	}

	/**
	 * ScreenPoint represents a position on the computer screen's coordinate system.
	 */
	static class ScreenPoint extends Point2D.Float {
		private static final long serialVersionUID = 1L;

		/**
		 * A position on the screen.  Floating point is used as the coordinate is not
		 * restricted to be exactly on a pixel.
		 * 
		 * @param x The 'x' position on the screen.
		 * @param y The 'y' position on the screen.
		 */
		public ScreenPoint(float x, float y) {
			super(x, y);
		}

		public ScreenPoint(double x, double y) {
			super((float) x, (float) y);
		}
	}

	// The displayed height (in pixels) of the z axis. This can be set
	// to 0 to remove
	// height from the view.
	private final float Z_SCALE = 1;

	// The world that this CoordinateConverter is scaling
	private final World WORLD;

	// The logical (x, y) of the top corner of the viewing window.
	private float viewX;
	private float viewY;

	CoordinateConverter(World world, Rectangle displayRegion) {
		// The tile size makes the whole diamond fill the region. For example, 800 px and a 20x20
		// world give 800 / 40 * 2 = 40 px tiles, and 40 tiles of half-width span 800 px.
		this(world, ((float) displayRegion.width / (world.getHeight() + world.getWidth())) * 2, ((float) displayRegion.height / (world.getHeight() + world.getWidth())) * 2);
	}
	CoordinateConverter(World world, float tileWidth, float tileHeight) {
		WORLD = world;

		TILE_WIDTH = tileWidth;
		TILE_HEIGHT = tileHeight;

		viewY = 0;
		viewX = 0;
	}
	
	float getTileWidth() {
		return TILE_WIDTH;
	}
	float getTileHeight() {
		return TILE_HEIGHT;
	}

	/**
	 * Set the view's 'origin': the position on screen of x,y = 0,0.
	 * 
	 * @param x
	 *            The new view's 'x' value.
	 * @param y
	 *            The new view's 'y' value.
	 */
	void setOrigin(float x, float y) {
		viewX = x;
		viewY = y;
	}

	void moveOrigin(float dx, float dy) {
		viewX += dx;
		viewY += dy;
	}

	/**
	 * Translate a real position into an isometric coordinate.
	 * 
	 * @param x
	 *            The screen position's 'x'.
	 * @param y
	 *            The screen position's 'y'.
	 * 
	 * @return IsoPoint representation of the specified coordinates.
	 */
	IsoPoint getIsoPosition(float x, float y) {
		// This is the inverse of getScreenPosition at z = 0. Height is dropped, so raised points
		// map back to ground tiles.
		float returnX = ((y - viewY) / TILE_HEIGHT) + ((x - viewX) / TILE_WIDTH);
		float returnY = (-(y - viewY) / TILE_HEIGHT) + ((x - viewX) / TILE_WIDTH);

		return new IsoPoint(returnX, returnY, 0);
	}

	/**
	 * Get the screen position of an isometric position.
	 * 
	 * @param x
	 *            The 'x' of the tile.
	 * @param y
	 *            The 'y' of the tile.
	 * @param z
	 *            The 'z' of the position in question.
	 * 
	 * @return ScreenPoint representing the position on the screen.
	 */
	ScreenPoint getScreenPosition(float x, float y, float z) {
		// Each unit of x and of y moves half a tile to the right. x moves half a tile down and y
		// half a tile up; z lifts the point by Z_SCALE pixels per unit.
		float returnX = viewX + TILE_WIDTH * x / 2 + TILE_WIDTH * y / 2;

		float returnY = viewY - TILE_HEIGHT * y / 2 + TILE_HEIGHT * x / 2 - z * Z_SCALE;

		return new ScreenPoint(returnX, returnY);
	}

	ScreenPoint getScreenPosition(IsoPoint p) {
		return getScreenPosition(p.x, p.y, p.z);
	}

	/**
	 * Get the on-screen position of top corner of the tile at (x,y) at height
	 * 0.
	 * 
	 * @param x
	 *            The 'x' position of the tile in the argument.
	 * @param y
	 *            The 'y' position of the tile in the argument.
	 * @return A ScreenPoint representing the position of the top corner on the
	 *         screen.
	 */
	ScreenPoint tileTopCorner(float x, float y) {
		return getScreenPosition(x, y + 1, 0);
	}

	/**
	 * Get the on-screen position of left corner of the tile at (x,y) at height
	 * 0.
	 * 
	 * @param x
	 *            The 'x' position of the tile in the argument.
	 * @param y
	 *            The 'y' position of the tile in the argument.
	 * @return A ScreenPoint representing the position of the left corner on the
	 *         screen.
	 */
	ScreenPoint tileLeftCorner(float x, float y) {
		return getScreenPosition(x, y, 0);
	}

	/**
	 * Get the on-screen position of bottom corner of the tile at (x,y) at
	 * height 0.
	 * 
	 * @param x
	 *            The 'x' position of the tile in the argument.
	 * @param y
	 *            The 'y' position of the tile in the argument.
	 * @return A ScreenPoint representing the position of the bottom corner on
	 *         the screen.
	 */
	ScreenPoint tileBottomCorner(float x, float y) {
		return getScreenPosition(x + 1, y, 0);
	}

	/**
	 * Get the on-screen position of right corner of the tile at (x,y) at height
	 * 0.
	 * 
	 * @param x
	 *            The 'x' position of the tile in the argument.
	 * @param y
	 *            The 'y' position of the tile in the argument.
	 * @return A ScreenPoint representing the position of the right corner on the
	 *         screen.
	 */
	ScreenPoint tileRightCorner(float x, float y) {
		return getScreenPosition(x + 1, y + 1, 0);
	}

	/**
	 * Get a point in the center of the tile at the given coordinates.
	 * 
	 * @param c
	 *            The coordinates of the tile to get the center of.
	 * @return A ScreenPoint representing the center of the tile.
	 */
	ScreenPoint tileCenter(Coordinates c) {
		// Default to the left corner.
		ScreenPoint p = tileLeftCorner(c.getX(), c.getY());

		// The left corner and the tile center share the same screen y, so only x moves.
		p.setLocation(p.getX() + TILE_WIDTH / 2, p.getY());
		return p;
	}

	/**
	 * Return a position on the screen that is half the passed object's
	 * dimensions above the center of the specified tile.  This point can be
	 * used as to draw objects centered on a position.
	 * 
	 * @param c The coordinates of the tile to find the center of.
	 * @param length The length of the object.
	 * @param width The width of the object.
	 * @return A ScreenPoint representing the position the top-left corner of
	 * the object should be placed at for the object to be centered on the tile
	 * in question.
	 */
	ScreenPoint tileObjectCenter(Coordinates c, double length, double width) {
		ScreenPoint p = tileCenter(c);
		
		// Subtracting half of each size turns the center into the object's top-left corner.
		p.setLocation(p.getX() - length/2, p.getY() - width/2);
		
		return p;
	}

	/**
	 * Covers tiles x..x+width-1 and y..y+height-1. The corner pixels are truncated to ints.
	 */
	Shape mapRectToScreen(int x, int y, int width, int height) {
		Polygon p = new Polygon();

		// width - 1 and height - 1 so that a 1x1 rectangle covers exactly one tile.
		Point2D top = tileTopCorner(x, y + height - 1);
		Point2D left = tileLeftCorner(x, y);
		Point2D bottom = tileBottomCorner(x + width - 1, y);
		Point2D right = tileRightCorner(x + width - 1, y + height - 1);

		p.addPoint((int) top.getX(), (int) top.getY());
		p.addPoint((int) left.getX(), (int) left.getY());
		p.addPoint((int) bottom.getX(), (int) bottom.getY());
		p.addPoint((int) right.getX(), (int) right.getY());

		return p;
	}
	
	Iterator<Coordinates> getBackToFrontIterator() {
		return new BackToFrontTileIterator(WORLD);
	}
}
