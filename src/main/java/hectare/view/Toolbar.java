package hectare.view;

import hectare.Debug;
import hectare.SoundSystem;
import hectare.controller.Tool;
import hectare.model.GameState;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.util.Iterator;

/**
 * The Toolbar respresents and tracks the various tools available on the bottom of the screen.
 * Tools in the model are abstracted as instances derived from Tool, and the View here is made
 * aware of them as instances of Tool as well.
 */
class Toolbar extends AbstractMenuWidget<Tool> {
	private static final long serialVersionUID = 1L;
	private final GameState state; // the GameState this Toolbar represents
	private final int LEFT_PADDING; // the amount of space before the first Tool
	private final int TOOL_PADDING = 10; // the amount of space between pairs of Tool
	private final int TOOL_SIZE; // the size of a Tool
	private final int TOOL_SPRITE_PADDING; // the amount of space around the Tool's sprite
	private final Image TOOL_BG_IMAGE_SELECTED; // the Tool's background image, selected state
	private final Image TOOL_BG_IMAGE_UNSELECTED; // the Tool's background image, unselected state

	/**
	 * Creates a new Toolbar based on the tools of the given GameState, as both a controller and a view
	 * for the collection of tools in it. The tools should not change after initialization.
	 */
	public Toolbar(int width, int height, int leftPadding, GameState s) {
		super(width, height);

		// save reference to game state
		state = s;

		// calculate dimensions of each tool
		LEFT_PADDING = leftPadding;
		// For height 80: TOOL_SIZE is 60, sprite padding 12, and icons are drawn 36 px tall.
		TOOL_SIZE = height - TOOL_PADDING * 2;
		TOOL_SPRITE_PADDING = TOOL_SIZE / 5;

		// add a button for each tool
		Iterator<Tool> it = state.getTools();
		// Tools are placed left to right in iterator order. The n-th tool's x is LEFT_PADDING + 10
		// + n*(TOOL_SIZE + 10). Buttons are created only here, so tools added later never appear.
		int x = LEFT_PADDING + TOOL_PADDING;
		while (it.hasNext()) {
			Tool t = it.next();
			Shape shape = new Rectangle(x, TOOL_PADDING, TOOL_SIZE, TOOL_SIZE);
			x += TOOL_SIZE + TOOL_PADDING;
			addButton(t, shape);
		}
		
		// load background images for the tools
		TOOL_BG_IMAGE_SELECTED =
				ImageUtilities.loadSprite("tool_bg_selected.png").getScaledInstance(TOOL_SIZE,
						TOOL_SIZE, Image.SCALE_SMOOTH);
		// Scaled once to TOOL_SIZE, so drawButton draws them at their natural size at the button's
		// origin.
		TOOL_BG_IMAGE_UNSELECTED =
				ImageUtilities.loadSprite("tool_bg_unselected.png").getScaledInstance(TOOL_SIZE,
						TOOL_SIZE, Image.SCALE_SMOOTH);
	}

	/**
	 * Renders a single Tool. The corresponding icon for the tool is drawn, overlayed onto a
	 * background matching its selection state, and scaled.
	 * If no icon is specified, the tool is drawn as text.
	 */
	@Override
	protected void drawButton(Graphics2D g, Tool tool, Shape s) {
		// draw background
		if (state.getCurrentTool() == tool) {
			// Selection is tested by reference against the game state's current tool.
			g.drawImage(TOOL_BG_IMAGE_SELECTED, s.getBounds().x, s.getBounds().y, this);
		} else {
			g.drawImage(TOOL_BG_IMAGE_UNSELECTED, s.getBounds().x, s.getBounds().y, this);
		}

		if (tool.getIcon() != null) {
			// draw scaled image
			Image icon = ImageUtilities.loadSprite(tool.getIcon());
			int height = TOOL_SIZE - TOOL_SPRITE_PADDING * 2;
			// Keeps the icon's aspect ratio; the float cast avoids integer division. A 100x50 icon
			// at height 36 becomes 72 wide.
			int width = (int) (icon.getWidth(null) * (float) height / icon.getHeight(null));
			Rectangle bounds = Widget.getCenteredRect(width, height, s.getBounds());
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(icon, bounds.x, bounds.y, width, height, this);
		} else {
			// draw display name as text
			g.setColor(Color.black);
			drawCenteredString(g, tool.getDisplayName(), s.getBounds());
		}
	}

	/**
	 * Draws this Tool when highlighted. For now, it is drawn the same as when not highlighted.
	 */
	@Override
	protected void drawMouseOverButton(Graphics2D g, Tool tool, Shape s) {
		drawButton(g, tool, s);
	}

	/**
	 * When a Tool is clicked, makes it the current tool of the game state, playing a click
	 * sound if the tool changed.
	 */
	@Override
	protected void buttonWasClicked(Tool tool, Shape s) {
		// The click sounds only when the tool changes, but setTool is called even for the same
		// tool.
		if (state.getCurrentTool() != tool) {
			SoundSystem.getInstance().click();
		}
		state.setTool(tool);
		Debug.write(this, "tool is set to " + tool);
	}

}
