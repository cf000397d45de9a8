package hectare.view;

import hectare.model.Cloud;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This is the class in charge of handling the display of the clouds.
 * Since they are semitransparent, they are drawn onto a separate
 * image and are eventually applied to the main view.  The clouds also
 * cast shadows, which are drawn onto a separate image.<p>
 * 
 * The getCloudBuffer and getShadowBuffer() methods return these image
 * buffers which can be drawn over the maps area in IsoView.<p>
 * 
 * Cloud images are drawn as sets of individual spherical cloud puffs.
 * These are all drawn with a pre-built cloud puff image.<p>
 * 
 * Clouds are always displayed a certain number of pixels above the tops
 * of the tiles that they are currently over.<p>
 */
class CloudDrawer {
	private final CoordinateConverter coord;
	/**
	 * ARGB keeps an alpha channel, so cleared pixels stay transparent when the buffers are drawn
	 * over the map.
	 */
	private static final int IMAGE_FORMAT = BufferedImage.TYPE_INT_ARGB;
	private Image cloudBuffer;
	private Graphics2D cloudCanvas;
	private Image shadowBuffer;
	private Graphics2D shadowCanvas;
	private final ArrayList<CoordinateConverter.IsoPoint> rainDrops;
	/**
	 * A drop is spawned when Math.random() exceeds this value, which happens on about 99 of every
	 * 100 calls per raining cloud.
	 */
	private final static float RAIN_FREQ = 1.0f/100;
	/**
	 * Height units a drop falls on each drawRain call.
	 */
	private final static float RAIN_SPEED = 2.5f;
	private final Image cloudPuffImage;
	private final Image raincloudPuffImage;
	private final Image raindropImage;
	private final int WIDTH;
	private final int HEIGHT;
	/**
	 * Height units above the tile. With Z_SCALE 1, this equals screen pixels.
	 */
	private final int CLOUD_HEIGHT = 25;
	
	private final Collection<Cloud> clouds;
	private final IsoView view; // Used as image observer and for on-screen checks.

	/**
	 * Construct a CloudDrawer. The clouds collection provided will
	 * be used to draw the clouds.  The view represents a reference
	 * to the IsoView that this CloudDrawer draws for.
	 * 
	 * @param clouds
	 *            A collection of the clouds this drawer will draw.
	 * @param view
	 *            The view the clouds are drawn for.
	 */
	public CloudDrawer(Collection<Cloud> clouds, IsoView view) {
		// The buffers keep the view's size at construction and do not follow later resizes.
		WIDTH = view.getWidth();
		HEIGHT = view.getHeight();
		
		coord = view.getCurrentConverter();
		
		// This must come after coord is assigned, because the puff and raindrop images are sized
		// from the converter's tile size.
		cloudPuffImage = buildCloudPuffImage(new Color(238, 248, 255));
		raincloudPuffImage = buildCloudPuffImage(new Color(94, 104, 111));
		raindropImage = buildRaindropImage();
		rainDrops = new ArrayList<CoordinateConverter.IsoPoint>();
		this.clouds = clouds;
		this.view = view;

		shadowBuffer = new BufferedImage(WIDTH,
				HEIGHT, IMAGE_FORMAT);
		shadowCanvas = (Graphics2D) shadowBuffer.getGraphics();

		cloudBuffer = new BufferedImage(WIDTH,
				HEIGHT, IMAGE_FORMAT);
		cloudCanvas = (Graphics2D) cloudBuffer.getGraphics();
	}
	
	/**
	 * Get the image containing this CloudDrawer's current shadows drawing.
	 * 
	 * @return The shadow image being drawn by this CloudDrawer.
	 */
	public Image getShadowBuffer() {
		return shadowBuffer;
	}
	
	/**
	 * Get the image containing this CloudDrawer's current clouds drawing.
	 * 
	 * @return The cloud image being drawn by this CloudDrawer.
	 */
	public Image getCloudBuffer() {
		return cloudBuffer;
	}

	/**
	 * Create and return a cloud image of a specific color.<p>
	 * 
	 * This image is used communally to draw all puffs in a cloud.
	 * 
	 * @param color
	 *            The color of the cloud image to build.
	 * @return A cloud puff image of color.
	 */
	private Image buildCloudPuffImage(Color color) {
		// One quarter of the tile width; for example, a 64 px tile gives 16 px puffs. A tile
		// narrower than 4 px truncates to 0, and BufferedImage then throws
		// IllegalArgumentException.
		float cloudPuffSize = (coord.getTileWidth() / 4);

		Image puffImg = new BufferedImage((int) cloudPuffSize,
				(int) cloudPuffSize, IMAGE_FORMAT);
		Graphics2D g = (Graphics2D) puffImg.getGraphics();

		// Draw the puff with two circles to get some lighting effects.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		Shape puffBase = new Ellipse2D.Float(0f, 0f, cloudPuffSize, cloudPuffSize);
		// This ellipse is shifted up and left by a fifth of the puff size. The bright fill is
		// clipped to it, which leaves a darker crescent at the lower right.
		Shape puffBrightOutline = new Ellipse2D.Float(-(cloudPuffSize / 5),
				-(cloudPuffSize / 5), cloudPuffSize, cloudPuffSize);

		g.setColor(color.darker().darker());
		g.fill(puffBase);

		g.setClip(puffBrightOutline);
		g.setColor(color);
		g.fill(puffBase);

		g.setClip(null);
		g.dispose();

		return puffImg;
	}
	
	/**
	 * Build a one pixel wide raindrop image that fades in from top to bottom.
	 */
	private Image buildRaindropImage() {
		// Half a tile height tall; for example, a 32 px tile gives 16 px. A result of 0 makes
		// BufferedImage throw.
		int height = (int)(coord.getTileHeight() / 2);

		Image image = new BufferedImage(1, height, IMAGE_FORMAT);
		Graphics2D g = (Graphics2D) image.getGraphics();

		for (int i = 0; i < height; i++) {
			// Alpha rises from 0 at the top to (height-1)/height at the bottom, so the drop's
			// leading end is the most opaque.
			g.setColor(new Color(0, .5f, .9f, (float)i / height));
			g.fillRect(0, i, 1, 1);
		}

		g.dispose();

		return image;
	}
	
	/**
	 * This method clears the buffers currently holding the clouds and
	 * the cloud shadows.  So they need to redrawn before being displayed.
	 */
	public void clearBuffers() {
		Composite oldComposite = shadowCanvas.getComposite();
		// The Clear composite writes transparent pixels. A normal fill would paint over the old
		// frame instead of erasing it.
		shadowCanvas.setComposite(AlphaComposite.Clear);
		shadowCanvas.fillRect(0, 0, WIDTH, HEIGHT);
		
		shadowCanvas.setComposite(oldComposite);
		oldComposite = shadowCanvas.getComposite();
		
		cloudCanvas.setComposite(AlphaComposite.Clear);
		cloudCanvas.fillRect(0, 0, WIDTH, HEIGHT);
		
		cloudCanvas.setComposite(oldComposite);
	}
	
	/**
	 * Draw the falling raindrops onto the cloud buffer and move each one
	 * down, dropping those that have fallen below the ground.
	 */
	public void drawRain() {
		// The loop is indexed and steps back after a removal, so the element shifted into slot i
		// is not skipped.
		for (int i = 0; i < rainDrops.size(); i++) {
			CoordinateConverter.IsoPoint drop = rainDrops.get(i);
			
			CoordinateConverter.IsoPoint top = new CoordinateConverter.IsoPoint(drop.x, drop.y, drop.z + CLOUD_HEIGHT - 10);
			CoordinateConverter.IsoPoint bottom = new CoordinateConverter.IsoPoint(drop.x, drop.y, 0);
			
			// The clip is a one-pixel column from just above the drop down to ground level (z =
			// 0). This hides any part of the image below the ground.
			cloudCanvas.setClip(new Rectangle((int)coord.getScreenPosition(top).getX(),
					(int)coord.getScreenPosition(top).getY(), 1,
					(int)(coord.getScreenPosition(bottom).getY() - coord.getScreenPosition(top).getY())));
			
			Point2D.Float screenPos = coord.getScreenPosition(drop);
			// The image is placed so that its bottom end sits at the drop's position.
			cloudCanvas.drawImage(raindropImage, (int)screenPos.getX(),
					(int)screenPos.getY() - raindropImage.getHeight(view), view);
			
			drop.z -= RAIN_SPEED;
			
			// A drop is removed only once its whole image has passed below z = 0.
			if (drop.z < -raindropImage.getHeight(view)) {
				rainDrops.remove(i);
				i--;
			}
		}
		
		// The clip is reset so that later drawing on the cloud canvas is not cut to the last
		// drop's column.
		cloudCanvas.setClip(null);
	}
	
	/**
	 * Draw any clouds that are in the frame being processed by this CloudDrawer.
	 * 
	 * @param interpolation
	 *            The interpolation between the current and next frame that the
	 *            game is in (passed on to the clouds giving the clouds
	 *            opportunities to interpolate).
	 */
	public void drawClouds(double interpolation) {
		// Iteration holds the collection's monitor. Code that changes the collection must lock the
		// same object, or iteration can fail with ConcurrentModificationException.
		synchronized (clouds) {
			Iterator<Cloud> i = clouds.iterator();

			while (i.hasNext()) {
				Cloud cloud = i.next();

				if (cloud.getDestination().isWrapped()) {
					continue;
				}

				float x = (float) cloud.getXInterpolated(interpolation);
				float y = (float) cloud.getYInterpolated(interpolation);
				
				CoordinateConverter.ScreenPoint top = coord.tileTopCorner(x, y);
				CoordinateConverter.ScreenPoint left = coord.tileLeftCorner(x, y);
				CoordinateConverter.ScreenPoint bottom = coord.tileBottomCorner(x, y);
				CoordinateConverter.ScreenPoint right = coord.tileRightCorner(x, y);
				
				// The corners are raised by CLOUD_HEIGHT so the visibility test uses where the
				// cloud is drawn. The shadow pass tests the ground corners.
				top.y -= CLOUD_HEIGHT;
				left.y -= CLOUD_HEIGHT;
				bottom.y -= CLOUD_HEIGHT;
				right.y -= CLOUD_HEIGHT;

				// A cloud is culled only when all four corners are off screen.
				if (!view.isOnScreen(top)
						&& !view.isOnScreen(left)
						&& !view.isOnScreen(bottom)
						&& !view.isOnScreen(right))
					continue;
				
				if (cloud.isRaining() && Math.random() > RAIN_FREQ) {
					// The drop starts at a random point inside the one-tile square from (x, y), at
					// cloud height.
					rainDrops.add(new CoordinateConverter.IsoPoint((float) (x + (Math.random())),
							(float) (y + (Math.random())),
							CLOUD_HEIGHT));
				}

				// With the .33 steps, dx takes 0, .33, .66, .99 and dy takes 1, .67, .34, .01.
				// That gives a 4 by 4 grid of 16 puffs per cloud.
				for (float dx = 0; dx <= 1; dx += .33) {
					for (float dy = 1; dy >= 0; dy -= .33) {
						CoordinateConverter.IsoPoint puffPoint = new CoordinateConverter.IsoPoint(x + dx, y + dy,
								CLOUD_HEIGHT );

						CoordinateConverter.ScreenPoint src = coord.getScreenPosition(puffPoint);
						// The offset by half the image size centers the puff on its point.
						src.x -= cloudPuffImage.getWidth(view) / 2;
						src.y -= cloudPuffImage.getHeight(view) / 2;

						if (cloud.isRaining()) {
							cloudCanvas.drawImage(raincloudPuffImage, (int) src.x,
									(int) src.y, view);
						} else {
							cloudCanvas.drawImage(cloudPuffImage, (int) src.x, (int) src.y,
									view);
						}
					}
				}
			}
		}
	}

	/**
	 * Draw any cloud shadows that are in the frame being processed by
	 * this CloudDrawer.
	 * 
	 * @param interpolation
	 *            The interpolation between the current and next frame that the
	 *            game is in (passed on to the clouds giving the clouds
	 *            opportunities to interpolate).
	 */
	public void drawShadow(double interpolation) {
		synchronized (clouds) {
			Iterator<Cloud> i = clouds.iterator();

			while (i.hasNext()) {
				Cloud cloud = i.next();

				if (cloud.getDestination().isWrapped()) {
					continue;
				}

				float x = (float) cloud.getXInterpolated(interpolation);
				float y = (float) cloud.getYInterpolated(interpolation);

				CoordinateConverter.ScreenPoint top = coord.tileTopCorner(x, y);
				CoordinateConverter.ScreenPoint left = coord.tileLeftCorner(x, y);
				CoordinateConverter.ScreenPoint bottom = coord.tileBottomCorner(x, y);
				CoordinateConverter.ScreenPoint right = coord.tileRightCorner(x, y);

				if (!view.isOnScreen(top)
						&& !view.isOnScreen(left)
						&& !view.isOnScreen(bottom)
						&& !view.isOnScreen(right))
					continue;
				
				shadowCanvas.setColor(Color.black);
				
				// Same size as the puff image, so each shadow oval matches its puff.
				float cloudPuffSize = (coord.getTileWidth() / 4);
				
				for (float dx = 0; dx <= 1; dx += .33) {
					for (float dy = 1; dy >= 0; dy -= .33) {
						CoordinateConverter.IsoPoint puffPoint = new CoordinateConverter.IsoPoint(x + dx, y + dy, 0);

						CoordinateConverter.ScreenPoint src = coord.getScreenPosition(puffPoint);
						// The shadow is offset by the puff image size so it lines up under the
						// puff, but at height 0.
						src.x -= cloudPuffImage.getWidth(view) / 2;
						src.y -= cloudPuffImage.getHeight(view) / 2;
						
						shadowCanvas.fillOval((int)src.x, (int)src.y, (int)cloudPuffSize, (int)cloudPuffSize);
					}
				}
			}
		}
	}
}
