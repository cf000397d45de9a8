package hectare.view;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Widgets are that part of the main Swing application that actually show stuff to the user. They
 * are encapsulated and meant to communicate with their neighbors without issue. Internally they use
 * JPanel and double buffering for mediocre optimization.
 */
abstract class Widget extends JPanel {
	// just to make some compilers happy!
	private static final long serialVersionUID = 1L;
	
	// the backbuffer for the JPanel; all drawing that this JPanel does should be done to this buffer
	private Image backbuffer;

	// the graphics context for the backbuffer
	private Graphics2D canvas;

	/**
	 * Constructs a Widget with the given width and height
	 */
	public Widget(int width, int height) {
		Dimension size = new Dimension(width, height);
		setSize(size);
		setPreferredSize(size);
		// ARGB is used so clearAll can reset pixels to transparent and translucent composites
		// blend. The buffer keeps its construction size.
		backbuffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		canvas = (Graphics2D) backbuffer.getGraphics();
	}

	/**
	 * Returns the Graphics2D object associated with this Widget. We stow away the bound Graphics2D
	 * context for the buffer in the canvas variable.
	 */
	@Override
	public Graphics getGraphics() {
		// Returns the back-buffer context, not the screen. Drawing through it shows up only on the
		// next paint.
		return canvas;
	}
	
	/**
	 * Calling repaint on this Widget only works if it is enabled.
	 */
	@Override
	public void repaint() {
		// Repaint requests on a disabled widget are ignored.
		if(isEnabled()) super.repaint();
	}


	/**
	 * This update function simply calls paint().
	 */
	@Override
	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Paints to the back buffer first, then the actual screen buffer second. The canvas is the
	 * graphics context of the backbuffer image, independent of the given Graphics g.
	 */
	@Override
	public void paint(Graphics g) {
		// draw only if we're enabled
		if(isEnabled()) draw(canvas);
		// Always copied, so a disabled widget keeps showing its last drawn frame.
		g.drawImage(backbuffer, 0, 0, this);
	}

	/**
	 * Sub-Widget classes should implement the ``draw'' method for specific drawing and display by this Widget.
	 */
	protected abstract void draw(Graphics2D g);

	/**
	 * Draws the given string n the graphics context g at the center of the given bounds.
	 */
	protected static void drawCenteredString(Graphics2D g, String s, Rectangle bounds) {
		FontMetrics metrics = g.getFontMetrics();
		Rectangle2D stringBounds = metrics.getStringBounds(s, g);
		// The half-height terms cancel, putting the baseline at the vertical middle of bounds.
		// Bounds 0..100 give baseline 50.
		double x = bounds.x + (bounds.getWidth() / 2d - stringBounds.getWidth() / 2d);
		double y = bounds.y + (bounds.getHeight() / 2d - stringBounds.getHeight() / 2d);
		g.drawString(s, (int) Math.round(x), (int) Math.round(y + stringBounds.getHeight() / 2d));
	}

	/**
	 * Gets a rectangle of the given width and height centered within the given bounds.
	 */
	protected static Rectangle getCenteredRect(int width, int height, Rectangle bounds) {
		// Halves use integer division. Centring 150 in 800 gives x 325; odd remainders round down.
		return new Rectangle(bounds.x + bounds.width / 2 - width / 2, bounds.y + bounds.height / 2 - height / 2,
				width, height);
	}
	
	/** 
	 * Clears the entire drawing canvas.
	 */
	protected void clearAll(){
		Composite oldcomposite = canvas.getComposite();
		
		// Clear sets every covered pixel to fully transparent whatever the colour. The old
		// composite is restored so later drawing doesn't erase too.
		Composite clear = AlphaComposite.Clear;
		canvas.setComposite(clear);
		canvas.fillRect(0, 0, getWidth(), getHeight());
		canvas.setComposite(oldcomposite);
		
	}
}
