package hectare.view;

import hectare.Debug;
import hectare.model.GameState;

/**
 * A Layer to display the main Game model to the user.  There will be exactly
 * one GameLayer for each Game.
 *
 */
public class GameLayer extends Layer {

	private static final long serialVersionUID = 1L;

	/**
	 * The name of the map to load when this application is started.
	 */
	private static final String INITIAL_MAP = "/maps/world1.txt";

	/**
	 * The GameState that keeps track of the Model for the game.
	 */
	private final GameState state_;

	/**
	 * The height of the toolbar on the bottom of the screen.
	 */
	private final int TOOLBAR_HEIGHT = 100;

	/**
	 * The height of the minimap to display in the corner of the screen.
	 */
	private final int MINIMAP_HEIGHT = 100;

	/**
	 * The width of the menu bar on the right of the screen.
	 */
	private final int MENUBAR_WIDTH = 100;

	/**
	 * Tick the model so that we can keep the world moving along at the correct pace.  The tick time will be ignored.
	 */
	@Override
	public void tick(long elapsedMS) {
		// The model steps only once interpolation reaches exactly 1.0, so the pace is set by
		// whatever advances the interpolation, not by elapsedMS.
		if (state_.getStepInterpolation() == 1.0) {
			// tick the model if we have finished interpolating between steps
			state_.step();
		}
	}

    /**
     * Constructs a new GameLayer with the given size.
     *
     * @param width the width of this Layer
     * @param height the height of this Layer
     */
	public GameLayer(int width, int height) {
		this(width, height, new GameState(INITIAL_MAP));
	}

    /**
     * Constructs a new GameLayer with the given size and model.
     *
     * @param width the width of this Layer
     * @param height the height of this Layer
     * @param state the GameState to display
     */
	public GameLayer(int width, int height, GameState state) {
		super(width, height);
		state_ = state;

		// create widgets
		IsoView isoView = new IsoView(width,
				height - TOOLBAR_HEIGHT, state_);
		// The minimap is built from isoView, so isoView has to be created first.
		Minimap minimap = new Minimap(200, MINIMAP_HEIGHT, isoView);
		// The toolbar is narrower by MENUBAR_WIDTH so that the menubar fits in the strip to its
		// right.
		Toolbar toolbar = new Toolbar(width - MENUBAR_WIDTH,
				TOOLBAR_HEIGHT, 200, state_);
		Menubar menubar = new Menubar(MENUBAR_WIDTH, TOOLBAR_HEIGHT);

		// add widgets to layer
		add(isoView, 0, 0); // map occupies entire screen except the bottom
		add(toolbar, 0, height - TOOLBAR_HEIGHT); // toolbar occupies bottom
		add(menubar, width - MENUBAR_WIDTH, height - TOOLBAR_HEIGHT); // menubar occupies toolbar's right side
		// Added last, so the minimap sits on top. Its 100 px height overlaps the toolbar: with
		// height 600 it spans y 495 to 595.
		add(minimap, 5, height - TOOLBAR_HEIGHT - 5);

		Debug.write(this, "GameLayer created");
	}

	/**
	 * Returning false tells Swing that the children overlap, so it paints them in order.
	 */
	@Override
	public boolean isOptimizedDrawingEnabled() {
		// prevent flickering of screen
		return false;
	}

	public GameState getState() {
		return state_;
	}


}
