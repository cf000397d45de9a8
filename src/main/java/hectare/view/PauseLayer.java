/*
 * Shows the pause menu at a quarter of this layer's width and half its height, centered using the
 * view size reported by Hectare. tick does nothing.
 */
package hectare.view;

import hectare.Hectare;

public class PauseLayer extends Layer {
	private static final long serialVersionUID = 1L;

	public PauseLayer(int width, int height) {
		super(width, height);

		int MENU_WIDTH = getWidth() / 4;
		int MENU_HEIGHT = getHeight() / 2;

		PauseMenu pause = new PauseMenu(MENU_WIDTH, MENU_HEIGHT);

		add(pause, Hectare.getViewWidth() / 2 - MENU_WIDTH / 2, Hectare.getViewHeight() / 2 - MENU_HEIGHT / 2);
	}

	@Override
	public void tick(long elapsedMS) {
	}
}
