/*
 * Builds a pause overlay with three buttons: resume, save game and return to the main menu. The
 * constructor stacks 150x50 buttons, centred across the full width, below a 100-pixel title band.
 * drawBackground clears the canvas, paints the inherited background at 75% opacity and then draws
 * the title opaque. Clicks are routed by matching the clicked shape against the three stored
 * rectangles.
 */
package hectare.view;

import hectare.Hectare;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

public class PauseMenu extends AbstractMenuWidget<String> {
	private static final long serialVersionUID = 1L;
	private Rectangle unPause, saveGame, mainMenu;
	private final int TITLE_HEIGHT=100;
	private final int BUTTON_PADDING=50;
	private final String TITLE = "Pause Menu";
	private final String UNPAUSE = "Resume Game";
	private final String SAVE = "Save Game";
	private final String MENU = "Main Menu";

	public PauseMenu(int width, int height) {
		super(width, height);
		int BUTTON_WIDTH = 150;
		int BUTTON_HEIGHT = 50;
		// Centring within a band the button's own height leaves y unchanged, so the buttons sit at
		// y = 100, 200 and 300, with x = width/2 - 75.
		unPause = getCenteredRect(BUTTON_WIDTH, BUTTON_HEIGHT, new Rectangle(0,TITLE_HEIGHT, getWidth(), BUTTON_HEIGHT));
		saveGame=getCenteredRect(BUTTON_WIDTH, BUTTON_HEIGHT, new Rectangle(0,BUTTON_PADDING*4, getWidth(), BUTTON_HEIGHT));
		mainMenu=getCenteredRect(BUTTON_WIDTH, BUTTON_HEIGHT, new Rectangle(0,BUTTON_PADDING*6, getWidth(), BUTTON_HEIGHT));
		addButton(UNPAUSE, unPause);
		addButton(SAVE, saveGame);
		addButton(MENU, mainMenu);
	}


	@Override
	protected void drawBackground(Graphics2D g) {
		// The original composite is kept so the title below is drawn fully opaque rather than at
		// 75% alpha.
		Composite opaque = g.getComposite();
		Composite translucent = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75F);

		// clear our space on the canvas
		clearAll();

		// make it translucent
		g.setComposite(translucent);
		super.drawBackground(g);
		g.setComposite(opaque);

		// draw title
		g.setColor(Color.white);
		drawCenteredString(g, TITLE, new Rectangle(0, 0, getWidth(), TITLE_HEIGHT));
	}

	@Override
	protected void buttonWasClicked(String object, Shape s) {
		// Compares by reference against the rectangles passed to addButton in the constructor.
		if(s == unPause){
			Hectare.popLayer();
		}else if (s==saveGame){
			DialogUtilities.promptForSaveGame(this);
		}else if (s==mainMenu){
			DialogUtilities.promptForEndGame(this);
		}

	}
	
	
}
