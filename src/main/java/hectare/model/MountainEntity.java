package hectare.model;

import hectare.view.EntityDrawer;
import hectare.view.MountainDrawer;

import java.io.Serializable;

/**
 * Places on the map can be occupied by mountains.
 *
 */
public class MountainEntity extends Entity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * One static drawer is shared by every mountain and is not serialized.
	 */
	private static final EntityDrawer DRAWER = new MountainDrawer();

	@Override
	public EntityDrawer getDrawer() {
		return DRAWER;
	}

}
