package hectare.view;

import hectare.Debug;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

/**
 * Holds only static members and is never instantiated.
 */
public abstract class ImageUtilities {
	/**
	 * The path that will be used to load sprite images.
	 * Remember to add a trailing slash if this folder is a subfolder of the base folder.
	 */
	private static final String SPRITE_PATH = "/sprites/";

	/**
	 * Entries are never removed here, so every distinct sprite name that loads stays in memory.
	 */
	private static final Hashtable<String, Image> spriteCache = new Hashtable<String, Image>();

	/**
	 * Load an image under the sprites folder, without first looking in the cache.
	 * @param spriteName the name of the image to load
	 * @return the Image in the requested file, or null if it could not be found
	 */
	public static Image loadSpriteWithoutCache(String spriteName) {

		try {			
			Debug.write(ImageUtilities.class, "Loading sprite: " + spriteName);
			Toolkit toolkit = Toolkit.getDefaultToolkit();

			String spriteFile = SPRITE_PATH + spriteName;

			// The leading slash in SPRITE_PATH makes this resolve from the classpath root, not
			// from this class's package.
			URL imageURL = ImageUtilities.class.getResource(spriteFile);

			// A missing resource is reported by a stack trace and a null return. No exception
			// reaches the caller.
			if (imageURL == null) {
				throw new IOException("Image not found: " + spriteFile);
			}

			return toolkit.getImage(imageURL);

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}


	}

	/**
	 * Load an image under the sprites folder.  Sprites are cached when they are first
	 * loaded, so any subsequent requests for the same sprite will be quicker.
	 * @param spriteName the name of the sprite image to load
	 * @return the Image in the requested file
	 */
	public static Image loadSprite(String spriteName) {

		Image sprite = spriteCache.get(spriteName);

		if (sprite != null) {
			return sprite;
		}

		// Names that failed to load are not cached, so they are retried on every call.
		sprite = loadSpriteWithoutCache(spriteName);

		// Hashtable cannot hold null values
		if (sprite != null) {
			spriteCache.put(spriteName, sprite);
		}

		return sprite;
	}
}
