/*
 * Fills a field's tile with a color whose hue follows the field's productivity, drawing a
 * four-point polygon on the main view and the whole tile diamond on the minimap.
 */
package hectare.view;

import hectare.model.Coordinates;
import hectare.model.FieldEntity;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;

public class FieldDrawer implements EntityDrawer {
	private final FieldEntity field;
	
	public FieldDrawer(FieldEntity f) {
		field = f;
	}
	
	/**
	 * Hue is productivity divided by three, so 0 gives red (hue 0), 0.5 gives yellow (about 0.167)
	 * and 1 gives green (about 0.333), at full saturation and brightness.
	 */
	private Color getColor() {
		return new Color(Color.HSBtoRGB((float)(field.getProductivity() / 3.0), 1.f, 1.f));
	}

	@Override
	public void draw(Graphics2D g, Coordinates coords, CoordinateConverter converter) {
		int x = coords.getX();
		int y = coords.getY();
		
		Point2D top = converter.tileTopCorner(x, y);
		Point2D left = converter.tileLeftCorner(x, y);
		Point2D bottom = converter.tileBottomCorner(x, y);
		Point2D right = converter.tileRightCorner(x, y);
		
		Polygon polygon = new Polygon();
		
		// Corner coordinates are truncated to int before averaging; this first vertex is the
		// midpoint of the top and bottom corners, which is the tile's center.
		polygon.addPoint( ((int)top.getX() + (int)bottom.getX()) / 2, ( (int)top.getY() + (int)bottom.getY() ) / 2);
		polygon.addPoint( ((int)left.getX() + (int)top.getX()) / 2, ((int)left.getY() + (int)top.getY()) / 2);
		polygon.addPoint( (int)bottom.getX(), (int)bottom.getY() );
		polygon.addPoint( ((int)right.getX() + (int)top.getX()) / 2, ((int)right.getY() + (int)top.getY()) / 2);
		
		g.setColor(getColor());
		g.fill(polygon);
	}

	@Override
	public void drawMini(Graphics2D g, Coordinates coords,
			CoordinateConverter converter) {
		// A 1x1 rectangle maps to exactly this one tile's diamond.
		Shape tileShape = converter.mapRectToScreen(coords.getX(), coords.getY(), 1, 1);
		g.setColor(getColor());
		g.fill(tileShape);
	}

	@Override
	public Color tileColor() {
		return null;
	}

	@Override
	public void drawQueryInfo(Graphics2D g, Rectangle bounds) {
	}

	@Override
	public Dimension getQuerySize() {
		return null;
	}
}
