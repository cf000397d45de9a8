package hectare.view;

import hectare.Debug;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Base class for the individual 'layers' that will be shown on the user's screen
 * at one time.  Layers will most likely only be visible one at a time, unless
 * the player has more than one window open.
 *
 */
public abstract class Layer extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Advance this Layer's internal model, or do any other time-sensitive task.
	 */
	public abstract void tick(long elapsedMS);

    /**
     * Constructs a new Layer with the given size.
     *
     * @param width the width of this Layer
     * @param height the height of this Layer
     */
	public Layer(int width, int height) {
		Dimension size = new Dimension(width, height);
		setSize(size);
		setPreferredSize(size);
		// Areas that no widget paints show whatever lies behind this Layer.
		setOpaque(false);
		// With a null layout, the bounds set in add(Widget, int, int) stay as given.
		setLayout(null);
	}

    /**
     * Add and position the given Widget to this Layer.
     *
     * @param w the Widget to add
     * @param x the x-position of the Widget's upper-left corner
     * @param y the y-position of the Widget's upper-left corner
     */
	protected void add(Widget w, int x, int y) {
		// Index 0 puts the newest widget frontmost for both painting and mouse hits.
		add(w, 0);
		// The size comes from the widget itself, so it must be sized before it is added.
		w.setBounds(x, y, w.getWidth(), w.getHeight());
	}

    /**
     * Remove a Widget from this Layer {@link #add add()}ed with the Layer.
     *
     * @param w the widget to remove
     */
	protected void removeWidget(Widget w) {
		remove(w);
	}

	@Override
	public final void repaint() {
		// Final so subclasses cannot repaint while disabled.
		if (isEnabled()) {
			// do not repaint if disabled
			super.repaint();
		}
	}

    /**
     * Sets whether or not this Layer, and all of its child Widgets,
     * should be enabled.  Widgets which are invisible should typically
     * be disabled.
     *
     * @param enabled whether this Layer and its components should be enabled
     */
    @Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		if (enabled) {
			Debug.write(this, "enabled");
		} else {
			Debug.write(this, "disabled");
		}

		// Only direct children are toggled. The views check isEnabled in their mouse handlers, so
		// this also stops their input.
		Component[] c = this.getComponents();
		for (int i = 0; i < c.length; i++) {
			c[i].setEnabled(enabled);
		}
	}
}
