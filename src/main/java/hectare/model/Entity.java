package hectare.model;

import hectare.view.EntityDrawer;

import java.io.Serializable;

/*
 * This is the basis for all objects that inhabit the map.  Contributors should
 * create a new subclass for each type of entity. For example, a new type of
 * entity "Castle" should be a subclass of this.
 */
public abstract class Entity implements Serializable {
	/**
	 * Each subclass supplies its own drawer through getDrawer; the two that keep a transient one
	 * rebuild it after loading.
	 */
	private static final long serialVersionUID = 1L;
	
	// TODO: remove this abstract method, it is an unnecessary
	// dependency on the view
	public abstract EntityDrawer getDrawer();

}
