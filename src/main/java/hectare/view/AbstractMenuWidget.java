package hectare.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Abstract implementation of a widget that maintains a list of
 * rectangular buttons.  The button for the current mouse position is
 * drawn in a lighter color, and "buttonWasClicked" is called when any
 * button is clicked on.<p>
 * 
 * Buttons can be added using addButton.  A unique object of type T
 * must be associated with each button.  When draw is called
 * the buttons are drawn
 * 
 * When a button is clicked, that button's associated object and
 * shape are passed to the buttonWasClicked method.  Button shapes
 * do not need to be rectangular. If a button is not rectangular,
 * that button's shape must not intersect with any other buttons. 
 */
public abstract class AbstractMenuWidget<T> extends Widget {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Keyed by shape, so iteration order is hash order, and that order decides both drawing order
	 * and the order of click callbacks. Rectangle compares by value, so an equal rectangle
	 * replaces the earlier button; most other shapes compare by identity.
	 */
	private final HashMap<Shape, T> buttons = new HashMap<Shape, T>();
	/**
	 * (-1, -1) means "mouse not over the widget". This assumes no button covers that point.
	 */
	private final Point mouse = new Point(-1, -1);

	/**
	 * One instance is registered as both the mouse listener and the motion listener, so all events
	 * update the same point.
	 */
	private final class MenuWidgetMouseListener implements MouseListener, MouseMotionListener {
		@Override
		public void mouseClicked(MouseEvent e) {}

		@Override
		public void mouseEntered(MouseEvent e) {
			if (!isEnabled())
				return;
			
			mouse.x = e.getX();
			mouse.y = e.getY();
		}

		@Override
		public void mouseExited(MouseEvent e) {
			if (!isEnabled())
				return;
			
			mouse.x = mouse.y = -1;
		}

		@Override
		public void mousePressed(MouseEvent e) {}

		/**
		 * Clicks are taken on release, not in mouseClicked, so a press that drags and then
		 * releases still fires the button under the release point.
		 */
		@Override
		public void mouseReleased(MouseEvent e) {
			if (!isEnabled())
				return;
			
			mouse.x = e.getX();
			mouse.y = e.getY();
			
			Iterator<Map.Entry<Shape, T>> buttonIterator = buttons.entrySet().iterator();
			while (buttonIterator.hasNext()) {
				Map.Entry<Shape, T> entry = buttonIterator.next();
				Shape s = entry.getKey();
				T object = entry.getValue();
				
				// The loop does not stop at the first match: every button whose shape holds the
				// point is fired. Non-rectangular buttons must therefore not overlap.
				if (s.contains(mouse)) {
					buttonWasClicked(object, s);
					e.consume();
				}
			}
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (!isEnabled())
				return;
			
			mouse.x = e.getX();
			mouse.y = e.getY();
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			if (!isEnabled())
				return;
			
			mouse.x = e.getX();
			mouse.y = e.getY();
		}
	}
	
	/**
	 * Construct an empty menu widget with width and height.
	 * 
	 * @param width  The width  of the widget.
	 * @param height The height of the widget.
	 */
	public AbstractMenuWidget(int width, int height) {
		super(width, height);
		
		MenuWidgetMouseListener listener = new MenuWidgetMouseListener();
		addMouseListener(listener);
		addMouseMotionListener(listener);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		// The listeners ignore events while disabled, so clearing the point here keeps a button
		// from staying highlighted.
		if (!enabled)
			mouse.x = mouse.y = -1;
	}
	
	/**
	 * Add a button to the menu widget.
	 * 
	 * If button's shape is not rectangular (what this widget genearlly supports),
	 * the shape must not intersect with the shapes of any other buttons.  If a
	 * button with the same shape is already in this widget, its associated
	 * object is replaced.
	 * 
	 * @param element The object to associate with the button.
	 * @param button  The button's shape.
	 */
	protected final void addButton(T element, Shape button) {
		buttons.put(button, element);
	}
	
	/**
	 * Paint the widget, drawing the background, and the buttons.
	 */
	@Override
	protected void draw(Graphics2D g) {
		drawBackground(g);
		
		Iterator<Map.Entry<Shape, T>> buttonIterator = buttons.entrySet().iterator();
		while (buttonIterator.hasNext()) {
			Map.Entry<Shape, T> entry = buttonIterator.next();
			Shape s = entry.getKey();
			T object = entry.getValue();
			
			// Hover is decided from the last stored mouse point at paint time, not from the event
			// itself.
			if (s.contains(mouse)) {
				drawMouseOverButton(g, object, s);
				
			} else {
				drawButton(g, object, s);
			}
		}
	}
	
	/**
	 * This method draws the background rectangle of the widget.  By default it fills in
	 * the widget with black.
	 * 
	 * @param g The graphics object to draw to.
	 */
	protected void drawBackground(Graphics2D g) {
		g.setColor(Color.black);
		g.fillRect(0, 0, getWidth(), getHeight());
	}
	
	/**
	 * This method draws a button that is associated with the object 'object'
	 * with a shape 's'.  By default it will fill in the button's shape in
	 * gray and draw the associated object's name in black.  This can be overrided
	 * if it needs to behave differently.
	 * 
	 * @param g      The graphics object to draw to.
	 * @param object The object associated with this button.
	 * @param s      The shape of the button (can be assumed to be filled in fully).
	 */
	protected void drawButton(Graphics2D g, T object, Shape s) {
		g.setColor(Color.gray);
		g.fill(s);
		g.setColor(Color.black);
		// A null element throws NullPointerException here, because its toString() is used as the
		// label.
		drawCenteredString(g, object.toString(), s.getBounds());
	}
	
	/**
	 * This method draws a button that is associated with the object 'object'
	 * with a shape 's' and that has the mouse hovering on it.  By default it
	 * will fill in the button's shape in white and draw the associated object's
	 * name in black.  This can be overrided if it needs to behave differently.
	 * 
	 * @param g      The graphics object to draw to.
	 * @param object The object associated with this button.
	 * @param s      The shape of the button (can be assumed to be filled in fully).
	 */
	protected void drawMouseOverButton(Graphics2D g, T object, Shape s) {
		g.setColor(Color.white);
		g.fill(s);
		g.setColor(Color.black);
		drawCenteredString(g, object.toString(), s.getBounds());
	}
	
	/**
	 * This method is called when a button in this widget is clicked.
	 * 
	 * @param object The object associated with the clicked button.
	 * @param s      The shape of the clicked button.
	 */
	protected abstract void buttonWasClicked(T object, Shape s);
}
