package hectare.view;

import hectare.SoundSystem;
import hectare.model.Coordinates;
import hectare.model.Entity;
import hectare.model.GameState;
import hectare.model.Tile;
import hectare.model.World;
import hectare.view.CoordinateConverter.IsoPoint;
import hectare.view.CoordinateConverter.ScreenPoint;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.util.Iterator;

/**
 * Draws a section of the Game in isometric.  Also will process mouse input, and
 * will vary the displayed area of the Game according to the user's preferences.
 *
 */
public class IsoView extends Widget implements MouseMotionListener, MouseListener {

	private static final long serialVersionUID = 1L;

	/**
	 * When the player is dragging, then release, we will count it as a click action
	 * if they have not dragged more than this distance.
	 */
	private static final int DRAG_TOLERANCE = 10;

	/**
	 * How far the player has been dragging.
	 */
	private int dragDistance = 0;

	/**
	 * The one-stop shop for converting between isometric and screen coordinates.
	 */
	private final CoordinateConverter coord;

	/**
	 * The Game state.
	 */
	private final GameState state;

	/**
	 * The active model.
	 */
	private final World world;

	/**
	 * The last known mouse (x, y) location.
	 */
	private int mouseX, mouseY;

	/**
	 * The tile that the mouse is pointing to (in isometric coordinates).
	 */
	private Coordinates activeTile;

	/**
	 * The special case of activeTile.  This value signifies that mouse has left the map region.
	 */
	private final Coordinates invalidTile = new Coordinates(-1, -1);

	/**
	 * The outline of the map.
	 */
	private Shape mapRegion;

	/**
	 * The color of an empty, dry tile.
	 */
	Color DRYLAND = new Color(170, 170, 100);

	/**
	 * The color of a dripping wet tile.
	 */
	Color WETLAND = new Color(30, 160, 30);

	/**
	 * Draws all clouds and rain.
	 */
	private final CloudDrawer cloudDrawer;

	private final QueryDrawer queryDrawer;

	/**
	 * Constructs a new IsoView of the given size.
	 *
	 * @param width the x-size of the view, in pixels
	 * @param height the y-size of the view, in pixels
	 */
	public IsoView(int width, int height, GameState s) {
		super(width, height);
		state = s;
		world = state.getWorld();
		// The minimap reads this converter in its own draw, so the view outline follows every
		// scroll.
		coord = new CoordinateConverter(world, 64, 32);
		// Corrects the origin before the map region is computed, because the region is in screen
		// coordinates.
		correctViewPos();
		// The mouse starts outside the view until mouseEntered or mouseMoved reports a real
		// position.
		mouseY = -50;
		mouseX = -50;
		cloudDrawer = new CloudDrawer(world.getClouds(), this);
		queryDrawer = new QueryDrawer();
		calculateMapRegion();

		addMouseMotionListener(this);
		addMouseListener(this);
		// Hover checks compare by reference against invalidTile, so this exact instance must be
		// used, not a new Coordinates(-1, -1).
		activeTile = invalidTile;

	}

	/**
	 * Calculate region that the map occupies.
	 */
	private void calculateMapRegion() {
		// Has to be rerun after every origin change, or hover tests use the old position.
		mapRegion = coord.mapRectToScreen(0, 0, world.getWidth(), world.getHeight());
	}

	World getWorld() {
		return world;
	}

	/**
	 * Return a ScreenPoint converted to an IsoPoint using the current settings.
	 * @param x
	 * @param y
	 * @return the isometric position that corresponds to the view's current origin, and the request (x, y) screen position
	 */
	private IsoPoint getIsoPosition(float x, float y) {
		return coord.getIsoPosition(x, y);
	}

	/**
	 *
	 * @return the current coordinate converter
	 */
	CoordinateConverter getCurrentConverter() {
		return coord;
	}

	/**
	 *
	 * @param point
	 * @return whether or not the given screen point is within the screen's bounds
	 */
	boolean isOnScreen(ScreenPoint point) {
		if (point.getX() >= 0 && point.getX() < getWidth() &&
				point.getY() >= 0 && point.getY() < getHeight()) {
			return true;
		}
		return false;
	}

	/**
	 * Mix the two given colors according to the ratio given.  A mix of 0.0 means keep c1,
	 * a mix of 1.0 means keep c2.
	 * @param c1
	 * @param c2
	 * @param mix 0.0 <= mix <= 1.0
	 * @return the blend of the two colors
	 */
	private Color mixColors(Color c1, Color c2, double mix) {
		// Example: DRYLAND to WETLAND at mix 0.5 gives (100, 165, 65). A mix outside 0..1 can push
		// a component out of 0..255, and Color rejects that.
		return new Color((int) (c1.getRed() - (c1.getRed() - c2.getRed()) * mix),
				(int) (c1.getGreen() - (c1.getGreen() - c2.getGreen()) * mix),
				(int) (c1.getBlue() - (c1.getBlue() - c2.getBlue()) * mix));
	}

	/**
	 * Update the active tile to the correct value, given the current mouse position.
	 */
	private void recalculateActiveTile() {
		// Only positions inside the map outline become a tile, so the cast below never sees a
		// point off the map.
		if (mapRegion.contains(mouseX, mouseY)) {
			IsoPoint cursorTile = getIsoPosition(mouseX, mouseY);
			activeTile = new Coordinates((int) cursorTile.x, (int) cursorTile.y);
		} else {
			activeTile = invalidTile;
		}
	}

	/**
	 * Draw all tiles that can be seen on this IsoView capable of being drawn onto this graphics object.
	 * @param canvas the GFX object to draw all tiles onto
	 */
	private void drawTiles(Graphics2D canvas) {

		// Tiles are visited back to front, so nearer tiles and their sprites cover the ones
		// behind.
		Iterator<Coordinates> it = coord.getBackToFrontIterator();
		while (it.hasNext()) {
			final Coordinates c = it.next();
			final int x = c.getX();
			final int y = c.getY();
			final ScreenPoint top = coord.tileTopCorner(x, y);
			final ScreenPoint left = coord.tileLeftCorner(x, y);
			final ScreenPoint bottom = coord.tileBottomCorner(x, y);
			final ScreenPoint right = coord.tileRightCorner(x, y);

			// A tile is culled only when none of its four corners is on screen.
			if (isOnScreen(top) || isOnScreen(left) || isOnScreen(bottom) || isOnScreen(right)) {

				Shape tileShape = coord.mapRectToScreen(x, y, 1, 1);
				Tile here = world.getTile(new Coordinates(x, y));

				Entity entity = here.getEntity();
				EntityDrawer drawer = null;
				if (entity != null) {
					drawer = entity.getDrawer();
				}

				// tile's basic color depends on the level of groundwater present
				Color tileColor;
				// A drawer's own tile color overrides the groundwater shading. A null color falls
				// back to the shading.
				if (drawer != null && drawer.tileColor() != null) {
					tileColor = drawer.tileColor();
				} else {
					double groundwater = here.getGroundwater();
					// The 0.75 power moves tiles toward WETLAND faster. Groundwater 0.5 gives
					// about 0.59.
					double wetFactor = Math.pow(groundwater, .75);
					tileColor = mixColors(DRYLAND, WETLAND, wetFactor);
				}
				canvas.setColor(tileColor);
				canvas.fill(tileShape);

				// tile has a border
				canvas.setColor(new Color(61, 98, 32));
				canvas.draw(new Line2D.Double(top.getX(), top.getY(), left.getX(), left.getY()));
				canvas.draw(new Line2D.Double(bottom.getX(), bottom.getY(), left.getX(), left.getY()));

				// if this tile is under the mouse, then we will highlight it too
				if (activeTile != invalidTile &&
						x == activeTile.getX() && y == activeTile.getY()) {
					// make a semi-transparent 2/3rds opaque
					AlphaComposite twoThirdsOpacity = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.66f);

					canvas.setColor(Color.yellow);
					canvas.setComposite(twoThirdsOpacity);
					canvas.fill(tileShape);

					// Opacity is restored before the entity drawer runs, so sprites are not drawn
					// translucent.
					canvas.setComposite(AlphaComposite.SrcOver); // set back to normal opacity
				}

				// tile may optionally draw an entity or something else over the view
				if (drawer != null) {
					drawer.draw(canvas, c, coord);
				}
			}
		}

		// Clouds are drawn after all tiles, so they cover entities. The buffers are cleared first
		// so the previous frame does not linger.
		double interpolation = state.getStepInterpolation();
		cloudDrawer.clearBuffers();
		cloudDrawer.drawRain();
		cloudDrawer.drawClouds(interpolation);
		cloudDrawer.drawShadow(interpolation);

		// clouds's shadows should be semi-transparent
		AlphaComposite oneThirdOpacity = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);
		Composite oldComposite = canvas.getComposite();
		canvas.setComposite(oneThirdOpacity);
		canvas.drawImage(cloudDrawer.getShadowBuffer(), 0, 0, this);
		// Restores the old composite so the clouds themselves are drawn at full opacity over their
		// shadows.
		canvas.setComposite(oldComposite);
		canvas.drawImage(cloudDrawer.getCloudBuffer(), 0, 0, this);

		// The query popup is drawn last, so it stays above the clouds.
		Coordinates c = world.getQueryLocation();
		if (c != null) {
			Tile here = world.getTile(c);
			queryDrawer.drawQueryPopup(c, here, canvas, coord);
		}
	}

	/**
	 * Center the view on the given isometric position.  No corrections will be made to
	 * the origin even if the map no longer fills the whole screen as a result of the centering.
	 * @param mapPosition
	 */
	private void centerOnPositionWithoutCorrection(IsoPoint mapPosition) {
		ScreenPoint p = coord.getScreenPosition(mapPosition.x, mapPosition.y, 0);
		// Example: width 800 with the point at screen x 300 gives dx 100, which moves the point to
		// x 400.
		int dx = (int) (getWidth() / 2d - p.getX());
		int dy = (int) (getHeight() / 2d - p.getY());
		coord.moveOrigin(dx, dy);
	}

	/**
	 * Center the view on the given isometric position.  Corrections will be made to
	 * ensure that no off-grid squares ever appear onscreen.
	 * @param mapPosition
	 */
	void centerOnPosition(IsoPoint mapPosition) {
		// Order matters: center, then clamp, then rebuild the region from the final origin.
		centerOnPositionWithoutCorrection(mapPosition);
		correctViewPos();
		calculateMapRegion();
	}

	/**
	 * Center the viewport on the given map position.  Corrections ensure that no
	 * off-grid squares ever appear onscreen.
	 *
	 * @param mapPosition the isometric location to center the viewport on
	 */
	void centerOnPosition(Coordinates mapPosition) {
		IsoPoint p = new IsoPoint(mapPosition.getX(), mapPosition.getY(), 0);
		centerOnPosition(p);
	}

	/**
	 * Move the viewport in the specified amounts.
	 * @param dx the horizontal amount to move by
	 * @param dy the vertical amount to move by
	 */
	private void scrollWorld(int dx, int dy) {
		coord.moveOrigin(dx, dy);
		correctViewPos();
		calculateMapRegion();
	}

	/**
	 * Ensure that no off-grid map squares are shown on-screen.  This method will
	 * alter the view to make the map fit again if necessary.
	 */
	private void correctViewPos() {
		// keep the center of the isometric screen within a certain boundary
		IsoPoint midpoint = this.getIsoPosition(getWidth() / 2f, getHeight() / 2f);

		// make sure this never, ever goes below 0, 0
		midpoint.x = Math.max(midpoint.x, 0);
		midpoint.y = Math.max(midpoint.y, 0);

		// make sure this never, ever goes above width, height
		midpoint.x = Math.min(midpoint.x, world.getWidth());
		midpoint.y = Math.min(midpoint.y, world.getHeight());
		// When the midpoint is already inside the map, this recentering moves the origin by zero.
		centerOnPositionWithoutCorrection(midpoint);
	}

	@Override
	protected void draw(Graphics2D g) {
		g.setColor(new Color(64, 112, 0));
		// The whole area is repainted every frame, so space outside the map never keeps stale
		// pixels.
		g.fillRect(0, 0, getWidth(), getHeight());

		drawTiles(g);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (!isEnabled()) return;
		// The scroll delta is measured from the last recorded position, so mouseX/mouseY must be
		// updated only after it is used.
		scrollWorld(e.getX() - mouseX, e.getY() - mouseY);
		// The += truncates the running sum to int. Diagonal one-pixel steps of about 1.41 each add
		// only 1.
		dragDistance += Math.sqrt(Math.pow(e.getX() - mouseX, 2) + Math.pow(e.getY() - mouseY, 2));
		mouseX = e.getX();
		mouseY = e.getY();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (!isEnabled()) return;
		mouseX = e.getX();
		mouseY = e.getY();
		recalculateActiveTile();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (!isEnabled()) return;
		mouseX = e.getX();
		mouseY = e.getY();
		recalculateActiveTile();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// No enabled check here, so the highlight is cleared even while disabled.
		activeTile = invalidTile;
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// A release counts as a click only if the total drag path is under 10 px. activeTile is
		// not updated while dragging, so the tool hits the tile hovered before the drag.
		if (dragDistance < DRAG_TOLERANCE) {
			if (!isEnabled()) return;
			if (activeTile == invalidTile) {
	  			return;
	  		}

  			String sound;
			// The tool's success or failure sound is chosen by whether applyTool accepted the
			// tile.
			if (state.applyTool(activeTile)) {
				sound = state.getCurrentTool().getSuccessSound();
			} else {
				sound = state.getCurrentTool().getFailureSound();
			}
			SoundSystem.getInstance().playSound(sound);
		}
		dragDistance = 0;
	}
}
