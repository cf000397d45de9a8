package hectare.view;

import hectare.model.Coordinates;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * One drawer per entity. draw and drawMini get the converter that places the tile on screen, so
 * they must use its tile size rather than fixed pixels.
 */
public interface EntityDrawer {
	/* Determines the color of this entity's tile for the minimap */
	public Color tileColor();
	
	/* Draws the rectangular shape of the entity */
	public void draw(Graphics2D g, Coordinates coords, CoordinateConverter coord);
	
	/* Draws smaller version of the entity for the minimap */
	public void drawMini(Graphics2D g, Coordinates coords, CoordinateConverter coord);
	
	/*
	 * Returns a Dimension object containing the desired dimensions for the drawQueryInfo image.
	 * If the height or width of this object are less than 1 then use the default dimensions.
	 * If null then default dimensions will be used.
	 */
	public Dimension getQuerySize();
	
	/* Draws relevant query info for entity */
	public void drawQueryInfo(Graphics2D g, Rectangle bounds);
}
