package hectare;

import hectare.model.GameState;
import hectare.view.DialogUtilities;
import hectare.view.GameLayer;
import hectare.view.Layer;
import hectare.view.MainMenuLayer;
import hectare.view.MainWindow;
import hectare.view.PauseLayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Stack;

/**
 * Main entry point for Hectare.
 */
public abstract class Hectare {

	/** The current stack of layers for the view. */
	private static Stack<Layer> layers = new Stack<Layer>();

	/** The window to draw stuff on. */
	private static MainWindow window;

	/** The width of the view. */
	private static final int VIEW_WIDTH = 1024;

	/** The height of the view. */
	private static final int VIEW_HEIGHT = 768;
	
	/** Under the hood, are you allowed to see something cool? */
	private static final boolean EASTER_EGGS = true;

	/**
	 * Pushes a new layer to be painted on top of the previous ones.
	 * 
	 * @param l
	 *            a new layer.
	 */
	public static void pushLayer(Layer l) {
		// Only the top layer stays enabled; the one it covers is disabled so it stops taking input
		// while hidden.
		if (layers.size() > 0) {
			layers.peek().setEnabled(false);
		}
		layers.push(l);
		// Index 0 puts the new layer first in the window's children, so it is painted over the
		// layers already there.
		window.add(l, 0);
	}

	/**
	 * Removes the top layer.
	 */
	public static void popLayer() {
		// The stack must not be empty here; Stack.pop throws EmptyStackException when it is.
		Layer l = layers.pop();
		window.remove(l);
		// Re-enable whichever layer is now on top so it takes input again.
		if (layers.size() > 0) {
			layers.peek().setEnabled(true);
		}
	}

	/**
	 * Where the program starts.
	 * 
	 * @param args
	 *            command line args: currently ignored
	 */
	public static void main(String[] args) {
		// TURN DEBUG PRINTING ON OR OFF HERE
		Debug.setEnabled(true); // enable debug printing

		Debug.write(Hectare.class, "Starting Hectare");
		initializeView();
		
		startMainLoop();
	}

	/**
	 * Starts a new game on top of the current layers.
	 */
	public static void newGame() {
		pushLayer(new GameLayer(VIEW_WIDTH, VIEW_HEIGHT));
	}
	
	/** Shows the pause menu on top of the current layers. */
	public static void showPauseMenu(){
			pushLayer(new PauseLayer(VIEW_WIDTH, VIEW_HEIGHT));
	}

	/**
	 * Initializes the JFrame.
	 */
	private static void initializeView() {
		Debug.write(Hectare.class, "Initializing interface");
		window = new MainWindow();
		// The main menu is added before pack() so the window sizes itself around a layer of the
		// view size.
		pushLayer(new MainMenuLayer(VIEW_WIDTH, VIEW_HEIGHT));
		window.pack();
		window.setLocationRelativeTo(null); // 'null' means relative to
											// nothing, which means relative to
											// the screen
		window.setVisible(true);
	}
	
	/** The time of the previous tick, in milliseconds. */
	private static long lastTime_;
	
	/** Keeps the game going */
	private static void startMainLoop() {
		Debug.write(Hectare.class, "Running main loop");
		SoundSystem.getInstance().startMusic();
		lastTime_ = System.currentTimeMillis();

		while (true) {
			// Only the top layer is ticked and repainted; covered layers stay frozen until the
			// ones above are popped.
			Layer topLayer = layers.peek();
			long now = System.currentTimeMillis();
			// Elapsed time is measured, not assumed: ticks at 1000 and 1012 ms pass 12, even
			// though the loop sleeps only 10.
			topLayer.tick(now - lastTime_);
			SoundSystem.getInstance().tick(now - lastTime_);
			lastTime_ = now;

			topLayer.repaint();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Debug.write(Hectare.class, e.getMessage());
				e.printStackTrace();
				// An interrupted sleep ends the whole program rather than continuing the loop.
				System.exit(0);
			}
		}
	}
	
	/**
	 * Gets the view's width independent of the actual ViewLayer
	 * @return the view's width.  This is primarily useful for 
	 * measuring the view before the ViewLayer is instantiated.
	 */
	public static int getViewWidth() {
		return VIEW_WIDTH;
	}

	/**
	 * Gets the view's height independent of the actual ViewLayer
	 * @return the view's height.  This is primarily useful for 
	 * measuring the view before the ViewLayer is instantiated.
	 */
	public static int getViewHeight() {
		return VIEW_HEIGHT;
	}
	
	/**
	 * Tries to save the current game state, if there is one.
	 * @param toSave the file to contain save information.
	 */
	public static void saveGame(File toSave) {
		try (ObjectOutputStream writer = new ObjectOutputStream(new FileOutputStream(toSave))) {
			// Expects the main menu at index 0 and a GameLayer at index 1; another layer type
			// there throws ClassCastException, which none of these catch clauses handle.
			GameLayer gameLayer = (GameLayer)layers.get(1);
			GameState state = gameLayer.getState();
			writer.writeObject(state);
			writer.close();
			Debug.write(Hectare.class, "Game saved to " + toSave.getAbsolutePath());
			DialogUtilities.showNativeNotification(window, "Game Saved", "Your game has been saved as " + toSave.getName() + "!");
		} catch (NotSerializableException e) {
			Debug.write(Hectare.class, "Unserializable thing!");
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			Debug.write(Hectare.class, "Could not open " + toSave.getAbsolutePath());
			e.printStackTrace();
		} catch (IOException e) {
			Debug.write(Hectare.class, "Error writing to " + toSave.getAbsolutePath());
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads a game from a file.
	 * @param toLoad the file to load.
	 */
	public static void loadGame(File toLoad) {
		try (ObjectInputStream reader = new ObjectInputStream(new FileInputStream(toLoad))) {
			// The stream must hold a GameState; any other object throws ClassCastException.
			GameState state = (GameState)reader.readObject();
			// The loaded game is pushed over whatever layers are showing; none are popped.
			pushLayer(new GameLayer(VIEW_WIDTH, VIEW_HEIGHT, state));
			Debug.write(Hectare.class, "Game loaded from " + toLoad.getAbsolutePath());
		} catch (FileNotFoundException e) {
			Debug.write(Hectare.class, "Could not open " + toLoad.getAbsolutePath());
			e.printStackTrace();
		} catch (IOException e) {
			Debug.write(Hectare.class, "Error reading " + toLoad.getAbsolutePath());
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			Debug.write(Hectare.class, "Nonexistent class in " + toLoad.getAbsolutePath());
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the EASTER_EGGS flag.
	 */
	public static boolean isEaster() {
		return EASTER_EGGS;
	}
}
