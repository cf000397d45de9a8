/*
 * Shows a single square Pause button at the right edge of the bar; clicking it opens the pause
 * menu.
 */
package hectare.view;

import hectare.Hectare;

import java.awt.Rectangle;
import java.awt.Shape;

class Menubar extends AbstractMenuWidget<String> {
	private static final long serialVersionUID = 1L;

	private final String PAUSE = "Pause";

	private final int TOOL_PADDING = 10;
	private final int TOOL_SIZE;

	public Menubar(int width, int height) {
		super(width, height);

		// The button is inset by the padding on each side, so the 100-pixel-high bar built by
		// GameLayer gets an 80-pixel button.
		TOOL_SIZE = height - 2 * TOOL_PADDING;

		Rectangle pauseRect = new Rectangle(getWidth() - TOOL_SIZE - TOOL_PADDING, TOOL_PADDING, TOOL_SIZE, TOOL_SIZE);

		addButton(PAUSE, pauseRect);
		
	}

	@Override
	protected void buttonWasClicked(String object, Shape s) {
		if (object == PAUSE) {
			Hectare.showPauseMenu();
		}
	}
}
