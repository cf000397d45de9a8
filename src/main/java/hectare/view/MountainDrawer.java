/*
 * Draws a mountain entity. The main view gets a scaled sprite and the minimap gets the tile filled
 * in brown. tileColor returns null, so the tile keeps its groundwater shading underneath. There is
 * no query size and no query info.
 */
package hectare.view;

import hectare.model.Coordinates;
import hectare.view.CoordinateConverter.ScreenPoint;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;

public class MountainDrawer implements EntityDrawer {
	private static final Color MOUNTAIN_COLOR = new Color(170, 102, 0);
	private static final String SPRITE_NAME = "entity_mountain.png";

	private Image image;

	@Override
	public void draw(Graphics2D g, Coordinates coords, CoordinateConverter converter) {
		// The scaled image is built lazily on the first draw and reused afterwards. It is three
		// quarters of a tile wide and one and a half tiles tall.
		if (image == null) {
			Image sprite = ImageUtilities.loadSpriteWithoutCache(SPRITE_NAME);
			image = sprite.getScaledInstance(
					(int) (converter.getTileWidth() * 3f / 4.0f),
					(int) (converter.getTileHeight() * 1.5),
					Image.SCALE_SMOOTH
			);

		}

		ScreenPoint center = converter.tileCenter(coords);
		// The drawing position is the tile center minus half the image size, raised a further 13
		// pixels so the mountain rises above its tile.
		g.drawImage(image, (int) (center.x - image.getWidth(null) / 2),
				(int) (center.y - image.getHeight(null) / 2 - 13f),
				null);
	}

	@Override
	public void drawMini(Graphics2D g, Coordinates coords, CoordinateConverter converter) {
		Shape tileShape = converter.mapRectToScreen(coords.getX(), coords.getY(), 1, 1);
		g.setColor(MOUNTAIN_COLOR);
		g.fill(tileShape);
	}

	@Override
	public Color tileColor() {
		return null;
	}

	@Override
	public void drawQueryInfo(Graphics2D g, Rectangle region) {
	}

	@Override
	public Dimension getQuerySize() {
		return null;
	}
}
