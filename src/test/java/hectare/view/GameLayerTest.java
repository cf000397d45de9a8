/*
 * Builds a 1024 × 768 GameLayer over a new game and picks out its iso view, toolbar and minimap
 * from the layer's children. The tests then send synthetic mouse events to those components. They
 * check tool selection, clicks and drags on the iso view, the query popup's pixels and minimap
 * navigation. Screen positions of tiles come from the iso view's current converter, so they follow
 * any scrolling the test has done.
 */
package hectare.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hectare.controller.QueryTool;
import hectare.controller.RainTool;
import hectare.model.Coordinates;
import hectare.model.GameState;
import hectare.view.CoordinateConverter.IsoPoint;
import hectare.view.CoordinateConverter.ScreenPoint;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The game screen's own controls, driven by the mouse events a user makes.
 */
class GameLayerTest {

	private GameState state;
	private IsoView isoView;
	private Toolbar toolbar;
	private Minimap minimap;

	/** A land tile in the iso view when a game starts. */
	private final Coordinates tile = new Coordinates(18, 5);

	@BeforeEach
	void openGameScreen() {
		state = new GameState("/maps/world1.txt");
		GameLayer layer = new GameLayer(1024, 768, state);
		for (Component c : layer.getComponents()) {
			if (c instanceof IsoView) {
				isoView = (IsoView) c;
			} else if (c instanceof Toolbar) {
				toolbar = (Toolbar) c;
			} else if (c instanceof Minimap) {
				minimap = (Minimap) c;
			}
		}
	}

	private static void mouse(Component c, int id, float x, float y) {
		// Drag events carry the button-1 down mask, as a real drag does; the other event kinds
		// carry no modifiers. Positions are truncated to whole pixels.
		int buttons = id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0;
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), buttons, (int) x, (int) y, 1, false,
				MouseEvent.BUTTON1));
	}

	/**
	 * A click is a move, a press and a release at one point. A test that sends press and release
	 * alone does not exercise the same path.
	 */
	private void click(float x, float y) {
		mouse(isoView, MouseEvent.MOUSE_MOVED, x, y);
		mouse(isoView, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(isoView, MouseEvent.MOUSE_RELEASED, x, y);
	}

	private ScreenPoint onScreen(Coordinates c) {
		return isoView.getCurrentConverter().tileCenter(c);
	}

	@Test
	void aToolbarButtonChoosesItsToolAndLeavingQueryClearsTheQuery() {
		state.applyTool(tile);
		assertEquals(tile, state.getWorld().getQueryLocation());

		// Mouse release events at x = 340 and x = 250 on the toolbar pick the rain and query
		// tools.
		mouse(toolbar, MouseEvent.MOUSE_RELEASED, 340, 50); // the second button
		assertTrue(state.getCurrentTool() instanceof RainTool);
		assertNull(state.getWorld().getQueryLocation());

		mouse(toolbar, MouseEvent.MOUSE_RELEASED, 250, 50);
		assertTrue(state.getCurrentTool() instanceof QueryTool);
	}

	@Test
	void aClickAppliesTheToolToTheTileUnderTheMouseAndADragScrollsInstead() {
		ScreenPoint p = onScreen(tile);
		click(p.x, p.y);
		assertEquals(tile, state.getWorld().getQueryLocation());

		mouse(isoView, MouseEvent.MOUSE_PRESSED, p.x, p.y);
		// Two drags of (+20, +15) each move the pointer (40, 30) from the press. The tile must
		// then sit that far from where it started, within a pixel, and the drag must not apply the
		// tool.
		mouse(isoView, MouseEvent.MOUSE_DRAGGED, p.x + 20, p.y + 15);
		mouse(isoView, MouseEvent.MOUSE_DRAGGED, p.x + 40, p.y + 30);
		mouse(isoView, MouseEvent.MOUSE_RELEASED, p.x + 40, p.y + 30);

		assertEquals(tile, state.getWorld().getQueryLocation());
		assertEquals(p.x + 40, onScreen(tile).x, 1);
		assertEquals(p.y + 30, onScreen(tile).y, 1);
	}

	@Test
	void theQueryPopupIsDrawnOverTheQueriedTile() {
		ScreenPoint p = onScreen(tile);
		// The colour the test expects for the popup. It is sampled 80 pixels left of and 100
		// pixels above the tile centre, both before and after the query opens.
		Color popup = new Color(250, 249, 192);
		BufferedImage before = new BufferedImage(isoView.getWidth(), isoView.getHeight(), BufferedImage.TYPE_INT_RGB);
		isoView.paint(before.getGraphics());
		assertNotEquals(popup.getRGB(), before.getRGB((int) p.x - 80, (int) p.y - 100));

		// Opens the query through the state alone; the view shows it on the next paint without
		// being told.
		state.applyTool(tile);
		BufferedImage after = new BufferedImage(isoView.getWidth(), isoView.getHeight(), BufferedImage.TYPE_INT_RGB);
		isoView.paint(after.getGraphics());
		assertEquals(popup.getRGB(), after.getRGB((int) p.x - 80, (int) p.y - 100));
	}

	@Test
	void aPressOnTheMinimapCentresTheViewThereAndItsTilesCanBeClicked() {
		mouse(minimap, MouseEvent.MOUSE_PRESSED, 100, 50); // map point (50, 50)
		IsoPoint centre = isoView.getCurrentConverter().getIsoPosition(isoView.getWidth() / 2f,
				isoView.getHeight() / 2f);
		assertEquals(50, centre.x, 0.1);
		assertEquals(50, centre.y, 0.1);

		// the lower left of the view lay off the map before; now it holds tiles
		IsoPoint lowerLeft = isoView.getCurrentConverter().getIsoPosition(40, 600);
		// The iso point is truncated to whole tile coordinates. The click at (40, 600) must query
		// that same tile, which shows the view now maps that corner onto the map.
		Coordinates there = new Coordinates((int) lowerLeft.x, (int) lowerLeft.y);
		click(40, 600);
		assertEquals(there, state.getWorld().getQueryLocation());
	}
}
