package hectare.view;

import hectare.model.Coordinates;
import hectare.model.Entity;
import hectare.model.Tile;
import hectare.model.World;
import hectare.view.CoordinateConverter.IsoPoint;
import hectare.view.CoordinateConverter.ScreenPoint;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;

/**
 * Shows a small representation of the entire GameWorld, as well as a dynamic
 * overlay that shows what areas the player is viewing in the main IsoView.
 *
 */
class Minimap extends Widget implements MouseListener, MouseMotionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The IsoView that we will be representing in minified form.
	 */
	private final IsoView view;

	/**
	 * The region covered by this map.
	 */
	private Shape mapRegion;

	/**
	 * The color of the map.
	 */
	private final Color MAP_BG_COLOR = new Color(150, 170, 90);

	/**
	 * Used to translate from map coordinates to screen coordinates.
	 */
	private final CoordinateConverter coord;

	public Minimap(int width, int height, IsoView v) {
		super(width, height);
		// This converter is separate from the main view's, so map positions are scaled to this
		// widget's bounds.
		coord = new CoordinateConverter(v.getWorld(), getBounds());
		// Puts map position (0, 0) at the left edge, halfway down, so the map diamond extends to
		// the right.
		coord.setOrigin(0, getHeight() / 2f);

		view = v;
		World m = view.getWorld();
		Polygon mapRegion = new Polygon();
		addPolygonPoint(mapRegion, coord.getScreenPosition(0, 0, 0));
		addPolygonPoint(mapRegion, coord.getScreenPosition(0, m.getHeight(), 0));
		addPolygonPoint(mapRegion, coord.getScreenPosition(m.getWidth(), m.getHeight(), 0));
		addPolygonPoint(mapRegion, coord.getScreenPosition(m.getWidth(), 0, 0));
		this.mapRegion = mapRegion;

		this.addMouseListener(this);
		this.addMouseMotionListener(this);
	}

	/**
	 * Helper method to add a ScreenPoint to the Polygon.
	 * @param poly
	 * @param point
	 */
	private void addPolygonPoint(Polygon poly, ScreenPoint point) {
		poly.addPoint((int) point.getX(), (int) point.getY());
	}

	/**
	 * Convert a screen position in the main view to the corresponding position on the minimap.
	 * @param viewX
	 * @param viewY
	 * @return the corresponding converted ScreenPoint
	 */
	private ScreenPoint getMinimapPosition(float viewX, float viewY) {
		// Takes a main-view pixel to a map position with the view's current converter, then to a
		// minimap pixel.
		IsoPoint pos = view.getCurrentConverter().getIsoPosition(viewX, viewY);
		return coord.getScreenPosition(pos.x, pos.y, pos.z);
	}

	@Override
	protected void draw(Graphics2D g) {
		clearAll();

		// draw terrain
		g.setColor(MAP_BG_COLOR);
		g.fill(mapRegion);


		// draw entities.
		Iterator<Coordinates> it = coord.getBackToFrontIterator();
		World m = view.getWorld();
		while (it.hasNext()) {
			Coordinates c = it.next();
			Tile thisTile = m.getTile(c);
			Entity entity = thisTile.getEntity();
			if (entity != null) {
				EntityDrawer drawer = entity.getDrawer();
				// Unlike IsoView, the drawer is not null-checked here, so every entity on the map
				// must return one.
				drawer.drawMini(g, c, coord);
			}
		}

		// draw outlines
		g.setColor(Color.black);
		g.draw(mapRegion);

		// The view's four screen corners mapped into the minimap give a quadrilateral outline of
		// the visible area.
		Polygon viewRegion = new Polygon();
		addPolygonPoint(viewRegion, getMinimapPosition(0, 0));
		addPolygonPoint(viewRegion, getMinimapPosition(view.getWidth(), 0));
		addPolygonPoint(viewRegion, getMinimapPosition(view.getWidth(), view.getHeight()));
		addPolygonPoint(viewRegion, getMinimapPosition(0, view.getHeight()));

		g.setColor(Color.white);
		g.draw(viewRegion);
	}

	/**
	 * If the given event was within the map region, calculate the appropriate center map position for view and move view there.
	 * @param e
	 */
	private void scrollToMouseEvent(MouseEvent e) {
		// Events outside the map diamond are ignored. Handled ones are consumed.
		if (mapRegion.contains(e.getX(), e.getY())) {
			IsoPoint mapPoint = coord.getIsoPosition(e.getX(), e.getY());
			// centerOnPosition clamps the view, so near the map edge the view may not end up
			// centered on the clicked point.
			view.centerOnPosition(mapPoint);
			e.consume();
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!isEnabled()) return;
		// Pressing and dragging both scroll, so sweeping across the minimap pans the main view
		// continuously.
		scrollToMouseEvent(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (!isEnabled()) return;
		scrollToMouseEvent(e);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}
}
