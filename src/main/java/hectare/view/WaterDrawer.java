/*
 * Shows water as a solid blue tile on the minimap and reports blue as the tile colour. The
 * main-view draw and the query info are empty.
 */
package hectare.view;

import hectare.model.Coordinates;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

public class WaterDrawer implements EntityDrawer {
	private static final Color WATER_COLOR = Color.blue;
	
	@Override
	public void draw(Graphics2D g, Coordinates coords, CoordinateConverter converter) {
	}

	@Override
	public void drawMini(Graphics2D g, Coordinates coords, CoordinateConverter converter) {
		Shape tileShape = converter.mapRectToScreen(coords.getX(), coords.getY(), 1, 1);
		g.setColor(WATER_COLOR);
		g.fill(tileShape);
	}

	@Override
	public Color tileColor() {
		return WATER_COLOR;
	}

	@Override
	public void drawQueryInfo(Graphics2D g, Rectangle region) {
	}
	
	/**
	 * Returning null makes QueryDrawer use its default box size and skip entity info, showing only
	 * the tile values.
	 */
	@Override
	public Dimension getQuerySize() {
		// water shows no query info
		return null;
	}
}
