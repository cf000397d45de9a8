package hectare.model;

import hectare.view.EntityDrawer;
import hectare.view.WaterDrawer;

import java.io.Serializable;

/*
 * Marks a tile of the map as covered by water.
 */
public class WaterEntity extends Entity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * One static drawer is shared by every water tile and is not serialized.
	 */
	private static final EntityDrawer DRAWER = new WaterDrawer();

	@Override
	public EntityDrawer getDrawer() {
		return DRAWER;
	}

}
