/*
 * Checks SoundSystem both as it runs from a packed jar and as it runs in a separate JVM that has
 * no ALSA devices. The first test copies the class files and resources into a temporary jar and
 * loads SoundSystem from there through its own class loader. It then drives the loaded class by
 * reflection and reads its private fields to see that music and a click were produced. The second
 * test runs this class's main in a child process and requires it to exit normally.
 */
package hectare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Sounds and music, played by the sound system as it is packaged in the
 * game's jar, where resource streams can't be reset.
 */
class SoundSystemTest {

	/**
	 * Each entry is copied from the test classpath into the jar; the jar must hold everything the
	 * loaded class needs, because the loader built below cannot see the application classpath.
	 */
	private static final String[] PACKAGED = { "hectare/SoundSystem.class", "hectare/Debug.class",
			"music/index.txt", "music/silence.wav", "sounds/click.wav" };

	@Test
	void musicAndSoundsPlayFromTheJar(@TempDir Path dir) throws Exception {
		Path jar = dir.resolve("hectare.jar");
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
			for (String name : PACKAGED) {
				out.putNextEntry(new JarEntry(name));
				try (InputStream in = getClass().getResourceAsStream("/" + name)) {
					in.transferTo(out);
				}
			}
		}
		// The parent is the platform loader, so hectare.SoundSystem comes from the jar and not
		// from the test classpath; that class differs from the test's own SoundSystem, which is
		// why it is reached only by reflection.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toUri().toURL() },
				ClassLoader.getPlatformClassLoader())) {
			Class<?> soundClass = loader.loadClass("hectare.SoundSystem");
			Object sounds = soundClass.getMethod("getInstance").invoke(null);

			soundClass.getMethod("startMusic").invoke(sounds);
			// A non-null song field after startMusic shows that the track from the jar was read.
			assertNotNull(field(soundClass, "song").get(sounds), "the music track was not decoded");

			soundClass.getMethod("click").invoke(sounds);
			// clipCache is keyed by the sound file's name, so a "click.wav" entry shows that click
			// loaded its clip.
			Map<?, ?> clips = (Map<?, ?>) field(soundClass, "clipCache").get(sounds);
			assertTrue(clips.containsKey("click.wav"), "the click was not played");
		}
	}

	/** Starts the music and plays a click: the game's first sounds. */
	public static void main(String[] args) {
		// Entry point for the child JVM started by withNoSoundCardTheGameCarriesOnSilently.
		SoundSystem.getInstance().startMusic();
		SoundSystem.getInstance().click();
	}

	@Test
	void withNoSoundCardTheGameCarriesOnSilently(@TempDir Path dir) throws Exception {
		// An empty ALSA configuration file; pointing ALSA_CONFIG_PATH at it leaves the child with
		// no devices defined.
		Path noDevices = Files.createFile(dir.resolve("asound.conf"));
		// Uses the same java binary and classpath as the running tests and runs this class's main.
		ProcessBuilder game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), getClass().getName());
		game.environment().put("ALSA_CONFIG_PATH", noDevices.toString());
		// Merges stderr into stdout so that any stack trace reaches the assertion message.
		game.redirectErrorStream(true);
		Process p = game.start();
		// All output is read before waitFor, so the child cannot stall on a full pipe while the
		// test waits for it.
		String output = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), output);
	}

	/**
	 * Looks up a private field declared on the class itself and makes it readable.
	 */
	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
