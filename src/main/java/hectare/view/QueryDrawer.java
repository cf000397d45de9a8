package hectare.view;

import hectare.model.Coordinates;
import hectare.model.Tile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/**
 * Renders the query popup for a tile, showing the tile's entity info (if any)
 * and its groundwater, sun and nutrient values.
 */
class QueryDrawer {
	private final int DEFAULT_QUERYBOX_WIDTH = 150;
	private final int DEFAULT_QUERYBOX_HEIGHT = 60;
	private final int QUERYBOX_PADDING = 10;
	private final int QUERYBOX_POINTER_LENGTH = 75;
	private final int DIGITS_TO_DISPLAY = 3; // number of digits after rounding
	private final Color BG_COLOR = new Color(250, 249, 192);
	private final Color STROKE_COLOR = Color.black;
	private final Color TEXT_COLOR = Color.black;

	/**
	 * Returns the size of the box containing the tile's contents.
	 */
	private Dimension getContentSize(Tile t) {
		// Entity info is stacked above the 60 px tile stats, and the width grows only if the
		// entity needs more. A 200x45 entity area gives 200x105.
		if (t.getEntity() != null) {
			EntityDrawer drawer = t.getEntity().getDrawer();
			Dimension entityQuerySize = drawer.getQuerySize();
			if (entityQuerySize == null) {
				return new Dimension(DEFAULT_QUERYBOX_WIDTH, DEFAULT_QUERYBOX_HEIGHT);
			} else {
				int height = DEFAULT_QUERYBOX_HEIGHT + entityQuerySize.height;
				int width = Math.max(DEFAULT_QUERYBOX_WIDTH, entityQuerySize.width);
				return new Dimension(width, height);
			}
		} else {
			return new Dimension(DEFAULT_QUERYBOX_WIDTH, DEFAULT_QUERYBOX_HEIGHT);
		}
	}

	/**
	 * Formats a number to show no more than the specified number of decimals.
	 */
	private String roundToNumDigits(double n, int digits) {
		// Rounds to `digits` decimals but does not pad. With 3 digits, 0.12345 becomes "0.123" and
		// 0.5 stays "0.5". Double.toString may still print exponent form for very small or large
		// values.
		double power = Math.pow(10, digits);
		n *= power;
		n = Math.round(n);
		n /= power;
		return Double.toString(n);
	}

	/**
	 * Draws the query box for a particular tile onto the given graphics context.
	 */
	public void drawQueryPopup(Coordinates c, Tile t, Graphics2D g, CoordinateConverter converter) {
		// compute location of query box
		CoordinateConverter.ScreenPoint tileCenter = converter.tileCenter(c);
		Dimension size = getContentSize(t);
		// The content box is centred horizontally on the tile. Its bottom edge sits 75 px above
		// the tile centre.
		int x = (int) (tileCenter.x - size.getWidth() / 2d);
		int y = (int) (tileCenter.y - size.getHeight() - QUERYBOX_POINTER_LENGTH);

		// draw query box rounded rectangle
		Shape rect = new RoundRectangle2D.Float(x - QUERYBOX_PADDING, y - QUERYBOX_PADDING, size.width
				+ QUERYBOX_PADDING * 2, size.height + QUERYBOX_PADDING * 2, QUERYBOX_PADDING, QUERYBOX_PADDING);
		g.setColor(BG_COLOR);
		g.fill(rect);
		g.setColor(STROKE_COLOR);
		g.draw(rect);

		// draw standup thing
		int pointerTop = (int) tileCenter.y - QUERYBOX_POINTER_LENGTH + QUERYBOX_PADDING;
		// The pointer base spans the middle fifth of the content width, e.g. 60–90 px for width
		// 150.
		int pointerLeft = x + size.width * 2 / 5;
		int pointerRight = x + size.width * 3 / 5;
		int pointerPointX = (int) tileCenter.getX();
		int pointerPointY = (int) tileCenter.getY();
		Polygon p = new Polygon();
		p.addPoint(pointerLeft, pointerTop);
		p.addPoint(pointerPointX, pointerPointY);
		p.addPoint(pointerRight, pointerTop);
		g.setColor(BG_COLOR);
		g.fill(p);
		g.setColor(STROKE_COLOR);
		g.drawLine(pointerLeft, pointerTop, pointerPointX, pointerPointY);
		g.drawLine(pointerRight, pointerTop, pointerPointX, pointerPointY);

		// draw query entity if it has one
		if (t.getEntity() != null) {
			EntityDrawer d = t.getEntity().getDrawer();
			// Same null check as getContentSize, so the extra height is reserved only when it is
			// drawn here.
			if (d.getQuerySize() != null) {
				int height = d.getQuerySize().height;
				d.drawQueryInfo(g, new Rectangle(x, y, size.width, height));
				y += height;
			}
		}

		// draw tile info
		g.setColor(TEXT_COLOR);
		//increase y value so there is no overlap in the text for query and the query box itself
		y += 15;
		// The three stat lines step 15 px each (45 px in all), within the 60 px default height.
		g.drawString("Groundwater: " + roundToNumDigits(t.getGroundwater(), DIGITS_TO_DISPLAY), x, y);
		y += 15;
		g.drawString("Sun: " + roundToNumDigits(t.getSun(), DIGITS_TO_DISPLAY), x, y);
		y += 15;
		g.drawString("Nutrients: " + roundToNumDigits(t.getNutrient(), DIGITS_TO_DISPLAY), x, y);
	}
}
