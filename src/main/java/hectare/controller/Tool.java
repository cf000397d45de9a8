package hectare.controller;

import hectare.model.Coordinates;
import hectare.model.World;

import java.io.Serializable;

/**
 * Class for all user interactions with the world. Subclasses are Commands that
 * apply an effect to a World. The queryTool because of its nature gets its own
 * class.
 */
public abstract class Tool implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The default success sound. This prevents having to write this line every
	 * time you make a new Tool.
	 */
	private static final String DEFAULT_SUCCESS_SOUND = "applause.wav";

	/**
	 * The default failure sound. This prevents having to write this line every
	 * time you make a new Tool.
	 */
	private static final String DEFAULT_FAILURE_SOUND = "failure.wav";

	/**
	 * Allows the tool to be switched on or off
	 */
	private boolean enabled_;

	/**
	 * @param enabled a boolean value
	 */
	public void setEnabled(boolean enabled) {
		enabled_ = enabled;
	}

	/**
	 * @return boolean enabled
	 */
	public boolean isEnabled() {
		// A new Tool starts disabled, because a boolean field defaults to false until
		// setEnabled(true) is called.
		return enabled_;
	}

	/**
	 * Applies the command to the specified world.
	 * 
	 * @param location the coordinates of the tile you are applying the tool to.
	 * @param world the world in which you are changing tile
	 * @return true on success, false on failure
	 */
	public abstract boolean apply(Coordinates location, World world);

	/**
	 * Deselects the command and does whatever needs to be done to reset that
	 * state of the world. This method does nothing by default
	 * 
	 * @param world the world which changes
	 */
	public void deselect(World world) {
		
	}

	/**
	 * Returns the name of the tool to be displayed.
	 * 
	 * @return String
	 */
	public abstract String getDisplayName();

	/**
	 * Returns a success sound.
	 * 
	 * @return sound file name
	 */
	public String getSuccessSound() {
		// Subclasses override this to give their own sound. Otherwise every tool shares this one.
		return DEFAULT_SUCCESS_SOUND;
	}

	/**
	 * Returns a failure sound.
	 * 
	 * @return sound file name
	 */
	public String getFailureSound() {
		return DEFAULT_FAILURE_SOUND;
	}

	/**
	 * Returns the filename for the icon to use for the tool, or null for
	 * no icon.
	 * 
	 * @return file name
	 */
	public String getIcon() {
		// Callers must handle null, which means the tool has no icon.
		return null;
	}
}
