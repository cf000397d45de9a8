/*
 * Map entity with an age counter that age raises by one per call; all instances share one static
 * MammothDrawer.
 */
package hectare.model;

import hectare.view.EntityDrawer;
import hectare.view.MammothDrawer;

import java.io.Serializable;

public class MammothEntity extends Entity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private static final EntityDrawer DRAWER = new MammothDrawer();
	private int age_;
	
	public MammothEntity() {
		super();
	}
	
	@Override
	public EntityDrawer getDrawer() {
		return DRAWER;
	}
	
	public void age() {
		age_++;		
	}
	
	public int getAge() {
		return age_;
	}

}
