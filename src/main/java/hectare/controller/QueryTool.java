package hectare.controller;

import hectare.model.Coordinates;
import hectare.model.World;

import java.io.Serializable;

/**
 * Implements the "query" tool, which selects a tile for viewing in the status
 * panel; unselects if you use the tool on an already selected tile.
 */
public class QueryTool extends Tool implements Serializable {
	private static final long serialVersionUID = 1L;

	public boolean apply(Coordinates location, World world) {
		// Equality with the current query location makes a second use on the same tile clear the
		// selection. The location must not be null, since equals is called on it.
		if (location.equals(world.getQueryLocation())) {
			world.setQueryLocation(null); // Unquery if you use it on the same
											// tile
		} else {
			world.setQueryLocation(location);
		}
		return true; // We can use this as many times as we want
	}

	public void deselect(World world) {
		world.setQueryLocation(null);
	}

	public String getDisplayName() {
		return "Query";
	}

	public String getSuccessSound() {
		return "click.wav";
	}

	public String getIcon() {
		return "tool_query.png";
	}
}
