package hectare.controller;

import hectare.model.Cloud;
import hectare.model.Coordinates;
import hectare.model.World;

import java.io.Serializable;
import java.util.List;

/**
 * Makes it rain from the clouds immediately around where one clicks.
 */
public class RainTool extends Tool implements Serializable {
	private static final long serialVersionUID = 1L;

	public boolean apply(Coordinates location, World world) {
		boolean worked = false;

		// See if there are any clouds nearby
		List<Cloud> clouds = world.getClouds();
		// The cloud list stays locked for the whole 3x3 scan, so other code synchronizing on it
		// cannot change clouds partway through.
		synchronized (clouds) {
			// Go through the immediate surrounding area
			for (int i = -1; i <= 1; i++) {
				for (int j = -1; j <= 1; j++) {
					Coordinates check = new Coordinates(
							location.getX() + i,
							location.getY() + j
					);
					Cloud target = world.getCloud(check);
					if (target != null) {
						target.setRaining(true);
						worked = true;
					}
				}
			}
		}

		// False only when none of the nine tiles, including the clicked one, has a cloud; then no
		// rain starts.
		return worked;
	}

	public String getDisplayName() {
		return "Rain";
	}

	public String getSuccessSound() {
		return "rain_start.wav";
	}

	public String getIcon() {
		return "tool_rain.png";
	}
}
