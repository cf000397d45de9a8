package hectare.view;

import hectare.Hectare;

import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * The window that the game is drawn in. Its layers lie on top of each other,
 * each at the top left corner; the most recently added one is drawn on top.
 */
public class MainWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the window, sized to hold the view.
	 */
	public MainWindow() {
		super("Hectare");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().setLayout(null);
		getContentPane().setPreferredSize(
				new Dimension(Hectare.getViewWidth(), Hectare.getViewHeight()));
	}
}
