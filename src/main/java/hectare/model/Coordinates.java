package hectare.model;

import java.io.Serializable;

/*
 * Positions are important in our game, and thus using a common method to
 * represent it is important. This class handles all positioning, including
 * when positions are pushed over the edge of the world.
 * 
 */
public class Coordinates implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final int WORLD_SIZE = 100;
	
	private final int x_, y_;
	private final boolean wrap_;
	
	public Coordinates(int x, int y) {
		int originalX = x;
		int originalY = y;
		
		// One fold can push the other axis out of range, so this repeats until both axes lie in
		// 0..99. For example, (100, 5) becomes (94, 0) and (-1, 5) becomes (94, 99).
		while (x >= WORLD_SIZE || y >= WORLD_SIZE || x < 0 || y < 0) {
			// snap coordinates back around: a position past one edge is
			// carried over onto the adjacent edge
			int temp;
			if (x >= WORLD_SIZE) {
				temp = (WORLD_SIZE-1) - y;
				y = x - WORLD_SIZE;
				x = temp;
			}
			if (y >= WORLD_SIZE) {
				temp = (WORLD_SIZE-1) - x;
				x = y - WORLD_SIZE;
				y = temp;
			}
			if (x < 0) {
				temp = (WORLD_SIZE-1) - y;
				y = x + WORLD_SIZE;
				x = temp;
			}	
			if (y < 0) {
				temp = (WORLD_SIZE-1) - x;
				x = y + WORLD_SIZE;
				y = temp;
			}	
		}
		x_ = x;
		y_ = y;
		// True whenever any fold moved the point.
		wrap_ = x_ != originalX || y_ != originalY;
	}
	
	public int getX() {
		return x_;
	}

	public int getY() {
		return y_;
	}
	
	public boolean isWrapped() {
		return wrap_;
	}
	
	/**
	 * Compares only x and y. The wrap flag is ignored.
	 */
	@Override 
	public boolean equals(Object o) {
		if (o instanceof Coordinates) {
			Coordinates other = (Coordinates)o;
			if (x_ == other.x_ && y_ == other.y_)
				return true;
			else
				return false;			
		}
		else
			return false;
	}
	
	@Override
	public String toString() {
		return "(" + x_ + ", " + y_ + ")";
	}
}
