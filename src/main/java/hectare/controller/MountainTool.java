package hectare.controller;

import hectare.model.Coordinates;
import hectare.model.MountainEntity;
import hectare.model.Tile;
import hectare.model.World;

import java.io.Serializable;

/**
 * Either places or removes a mountain entity
 * at a given location.
 */
public class MountainTool extends Tool implements Serializable {
	private static final long serialVersionUID = 1L;

	@Override
	public boolean apply(Coordinates location, World world) {
		// Toggles: an empty tile gets a mountain and a mountain is removed. Any other entity is
		// left alone and false is returned.
		Tile target = world.getTile(location);
		if (target.getEntity() == null) {
			target.setEntity(new MountainEntity());
			return true;
		} else if(target.getEntity() instanceof MountainEntity){
			target.setEntity(null);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String getDisplayName() {
		return "Mountain";
	}

	@Override
	public String getSuccessSound() {
		return "clunk.wav";
	}
	
	/** Gets the icon for a mountain entity. */
	@Override
	public String getIcon() {
		return "entity_mountain.png";
	}

}
