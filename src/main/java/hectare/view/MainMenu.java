/*
 * Draws the main menu: a title in a 200-pixel band at the top, with New Game, Load Game and Quit
 * Hectare buttons stacked and centered beneath it. The constructor lays out and registers the
 * three buttons. A click comes back through buttonWasClicked, which writes a debug line, plays a
 * click and then starts a new game, asks which game to load or asks whether to quit.
 */
package hectare.view;

import hectare.Debug;
import hectare.Hectare;
import hectare.SoundSystem;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

class MainMenu extends AbstractMenuWidget<String> {

	private static final long serialVersionUID = 1L;
	private Rectangle newGameRect;
	private Rectangle loadGameRect;
	private Rectangle exitGameRect;

	private final String TITLE = "Main Menu";
	private final String NEW_GAME = "New Game";
	private final String LOAD_GAME = "Load Game";
	private final String EXIT_GAME = "Quit Hectare";


	private final int TITLE_HEIGHT = 200;
	private final int BUTTON_WIDTH = 150;
	private final int BUTTON_HEIGHT = 50;
	private final int BUTTON_PADDING = 25;

	public MainMenu(int width, int height) {
		super(width, height);

		// setup layout, calculate locations of buttons
		newGameRect = getCenteredRect(BUTTON_WIDTH, BUTTON_HEIGHT, new Rectangle(0, TITLE_HEIGHT, getWidth(), BUTTON_HEIGHT));
		// Each row starts one button height plus the padding below the one above it, so with these
		// values the rows begin at y = 200, 275 and 350.
		loadGameRect = getCenteredRect(BUTTON_WIDTH, BUTTON_HEIGHT, new Rectangle(0, TITLE_HEIGHT + BUTTON_HEIGHT + BUTTON_PADDING, getWidth(), BUTTON_HEIGHT));
		exitGameRect = getCenteredRect(BUTTON_WIDTH, BUTTON_HEIGHT, new Rectangle(0, TITLE_HEIGHT + (2 * BUTTON_HEIGHT) + (2 * BUTTON_PADDING), getWidth(), BUTTON_HEIGHT));


		addButton(NEW_GAME, newGameRect);
		addButton(LOAD_GAME, loadGameRect);
		addButton(EXIT_GAME, exitGameRect);
	}

	@Override
	protected void drawBackground(Graphics2D g) {
		super.drawBackground(g);

		g.setColor(Color.white);
		drawCenteredString(g, TITLE, new Rectangle(0, 0, getWidth(), TITLE_HEIGHT));
	}

	@Override
	protected void buttonWasClicked(String object, Shape s) {
		// The clicked shape is matched by reference against the stored rectangles, so these fields
		// must keep the same objects that were handed to addButton.
		if (s == newGameRect) {
			Debug.write(this, "new game");
			SoundSystem.getInstance().click();
			Hectare.newGame();
		} else if (s == loadGameRect) {
			Debug.write(this, "load game");
			SoundSystem.getInstance().click();
			DialogUtilities.promptForLoadGame(this);
		} else if (s == exitGameRect) {
			Debug.write(this, "exit game");
			SoundSystem.getInstance().click();
			DialogUtilities.promptForExit(this);
		}
	}
}
