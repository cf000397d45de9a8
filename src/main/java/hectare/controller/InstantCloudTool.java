/*
 * Tool that drops a cloud holding 1.0 units onto the chosen location, always reporting success,
 * with its own label and sound.
 */
package hectare.controller;

import hectare.model.Coordinates;
import hectare.model.World;

/**
 * Adds a cloud directly to the map.
 */
public class InstantCloudTool extends Tool {
	private static final long serialVersionUID = 1L;

	@Override
	public boolean apply(Coordinates location, World world) {
		world.addCloud(location, 1.0);
		return true;
	}

	@Override
	public String getDisplayName() {
		return "Cloud";
	}

	@Override
	public String getSuccessSound() {
		return "cloudmade.wav";
	}

}
