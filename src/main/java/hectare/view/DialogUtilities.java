package hectare.view;

import hectare.Debug;
import hectare.Hectare;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * This abstract class allows the programmer to send dialogs to the user.
 * This is everything from menus, to confirmation messages to error messages.
 * The methods in this class should be called whenever the program needs to
 * send a dialog to the user.<p>
 * 
 * All of these methods use native swing dialogs today.
 */
public abstract class DialogUtilities {
	// TODO: Rename this class? (Perhaps UserDialogs)
	
	private static final String HECTARE_EXTENSION = "hex";
	private static final String HECTARE_FILE_DESCRIPTION = "Hectare Saved Game";
	
	/**
	 * Ask the user if they want to exit, exit them if they do.<p>
	 * 
	 * A question dialog box will be shown to the user.
	 * 
	 * @param c The component over which any dialogs should be displayed.
	 */
	public static void promptForExit(Component c) {
		int choice = JOptionPane.showConfirmDialog(c,
			    "Are you sure you want to quit Hectare?",
			    "Quit",
			    JOptionPane.YES_NO_OPTION,
			    JOptionPane.PLAIN_MESSAGE);
		
		// Closing the dialog returns CLOSED_OPTION, which is treated like No.
		if (choice == JOptionPane.YES_OPTION) {
			Debug.write(DialogUtilities.class, "User quit game");
			// Exits the JVM at once, without saving.
			System.exit(0);
		}
	}
	
	/**
	 * Ask the user if they want to end the game, if they do, remove their ingame layers. This method is intended to end the game and
	 * return to the title screen.<p>
	 * 
	 * A question dialog box will be shown to the user.
	 * 
	 * @param c The component over which any dialogs should be displayed.
	 */
	public static void promptForEndGame(Component c) {
		int choice = JOptionPane.showConfirmDialog(c,
			    "Are you sure you want to end this game? Any unsaved progress will be lost.",
			    "Quit",
			    JOptionPane.YES_NO_OPTION,
			    JOptionPane.PLAIN_MESSAGE);
		
		if (choice == JOptionPane.YES_OPTION) {
			Debug.write(DialogUtilities.class, "User went back to main menu");
			// Two pops assume the game pushed exactly two layers above the title screen.
			Hectare.popLayer();
			Hectare.popLayer();
		}
	}
	
	public static void promptForSaveGame(Component c) {
		JFileChooser chooser = new JFileChooser();
		
		chooser.setFileFilter(new FileNameExtensionFilter(HECTARE_FILE_DESCRIPTION, HECTARE_EXTENSION));
		
		int choice = chooser.showSaveDialog(c);
		
		// Cancel or an error leaves the game unsaved, with no message.
		if (choice == JFileChooser.APPROVE_OPTION) {
			File toSave = chooser.getSelectedFile();
			
			// The check is case-sensitive, so "game.HEX" is saved as "game.HEX.hex". Loading does
			// not add the extension.
			if (!toSave.getAbsolutePath().endsWith("." + HECTARE_EXTENSION))
				toSave = new File(toSave.getAbsolutePath() + "." + HECTARE_EXTENSION);
			
			Debug.write(DialogUtilities.class, "User saving to " + toSave.getAbsolutePath());
			Hectare.saveGame(toSave);
		}
	}
	
	public static void promptForLoadGame(Component c) {
		JFileChooser chooser = new JFileChooser();
		
		chooser.setFileFilter(new FileNameExtensionFilter(HECTARE_FILE_DESCRIPTION, HECTARE_EXTENSION));
		
		int choice = chooser.showOpenDialog(c);
		
		if (choice == JFileChooser.APPROVE_OPTION) {
			File toLoad = chooser.getSelectedFile();
			
			Debug.write(DialogUtilities.class, "User loading " + toLoad.getAbsolutePath());
			Hectare.loadGame(toLoad);
		}
	}

	/**
	 * This method displays a notification to the user using native dialog
	 * boxes.  The point is that this is something that we can easily do
	 * later to change the display chrome on these.
	 * 
	 * @param c Component over which the dialog should be displayed.
	 * @param title String title of the notification dialog.
	 * @param message String notification message.
	 */
	public static void showNativeNotification(Component c, String title,
			String message) {
		JOptionPane.showMessageDialog(c,
			    message,
			    title,
			    JOptionPane.PLAIN_MESSAGE);
	}
}
