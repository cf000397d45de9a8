/*
 * Map entity that stores a productivity value and owns a FieldDrawer built around itself.
 */
package hectare.model;

import hectare.view.EntityDrawer;
import hectare.view.FieldDrawer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class FieldEntity extends Entity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private double productivity_;
	private transient FieldDrawer drawer_;
	
	public FieldEntity() {
		drawer_ = new FieldDrawer(this);
	}
	
	/**
	 * The drawer is transient, so after default deserialization a new one is bound to the restored
	 * entity; without this, getDrawer would return null.
	 */
	private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		drawer_ = new FieldDrawer(this);
	}

	@Override
	public EntityDrawer getDrawer() {
		return drawer_;
	}
	
	public double getProductivity() {
		return productivity_;
	}
	
	public void setProductivity(double productivity) {
		productivity_ = productivity;
	}

}
