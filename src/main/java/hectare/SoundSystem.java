package hectare;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Implements the sound engine for Hectare.  At this time, it is rather simple.
 */
public class SoundSystem {

	/**
	 * Created on the first getInstance() call and reused after that.
	 */
	private static SoundSystem instance_;

	/**
	 * Reads the index as one track name per line, in play order. If the index can't be read,
	 * musicFilenames stays null and playNextMusic treats that as no music.
	 */
	private SoundSystem() {
		Debug.write(this, "Initializing sound system");

		String filename = BACKGROUND_MUSIC_PATH + INDEX_FILENAME;
		URL indexURL = getClass().getResource(filename);

		try {
			if (indexURL == null) {
				throw new IOException("Index not found at " + filename);
			}

			InputStream is = indexURL.openStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));

			musicFilenames = new ArrayList<String>();
			String line = br.readLine();
			while (line != null) {
				musicFilenames.add(line);
				line = br.readLine();
			}
			br.close();
		} catch (IOException e) {
			Debug.write(this, "Could not load index");
			e.printStackTrace();
		}

		// Created even when the index fails, so sound effects still work without music.
		clipCache = new HashMap<String, Clip>();
	}

	public static SoundSystem getInstance() {
		if (instance_ == null) {
			instance_ = new SoundSystem();
		}
		return instance_;
	}

	/**
	 * The path to the directory containing sounds for this package.
	 */
	private static final String SOUND_PATH = "/sounds/";

	/**
	 * The filename of a short clicking sound.
	 */
	private static final String CLICK_SOUND = "click.wav";

	/**
	 * The path to the directory containing background music.
	 */
	private static final String BACKGROUND_MUSIC_PATH = "/music/";

	// The name of the index files.
	private static final String INDEX_FILENAME = "index.txt";

	// The frequency of sound updates.
	private static final long MUSIC_UPDATE_TIME = 50; // milliseconds

	// buffered music data not yet written to the line
	private byte[] songBuffer;
	/**
	 * songIndex is the next byte to hand to the line and songDataEnd is one past the last buffered
	 * byte. Bytes between them are read but not yet played.
	 */
	private int songIndex;
	private int songDataEnd;

	// how much time has passed since the last update
	private long timeSinceUpdate;

	/** How loud to play background music. 0.0 means full blast. Negative is quieter. */
	private static final float MUSIC_GAIN = -0.f; // amount to decrease the gain from maximum
	
	/** Holds file names of music files. */
	private List<String> musicFilenames;
	
	/** Holds clips that play single sounds. */
	private Map<String, Clip> clipCache;

	/** The index of the next music track to play. */
	private int nextTrack;

	/** The music sound line, if it exists. */
	private SourceDataLine music;

	/** The input stream for the current song. */
	private AudioInputStream song;

	/**
	 * Starts playing background music.
	 */
	public void startMusic() {
		nextTrack = 0;
		playNextMusic();
	}

	/** Replaces the current music track. */
	private void playNextMusic() {
		// Null means the index failed to load; empty means it had no lines.
		if (musicFilenames == null || musicFilenames.size() <= 0) {
			Debug.write(this, "No music");
			return;
		}
		Debug.write(this, "Changing song");
		String filename = BACKGROUND_MUSIC_PATH + musicFilenames.get(nextTrack);
		// With 3 tracks the order is 0, 1, 2, 1, 2, ...; with one track nextTrack stays 0 and that
		// track repeats.
		if (musicFilenames.size() > 1) {
			// the first track is only played once; later tracks cycle from index 1
			nextTrack = Math.max(1, (nextTrack + 1) % musicFilenames.size());
		}
		try {
			Debug.write(this, "Loading " + filename);

			URL soundURL = getClass().getResource(filename);
			if (soundURL == null) {
				throw new IOException("Sound not found!");
			}

			InputStream is = soundURL.openStream();
			song = AudioSystem.getAudioInputStream(new BufferedInputStream(is));

			// An empty buffer makes the first tick allocate one sized to the data available then.
			songBuffer = new byte[0];
			songIndex = 0;
			songDataEnd = 0;

			DataLine.Info desiredLine = new DataLine.Info(
					SourceDataLine.class, song.getFormat());
			// The line is opened in the song's own format, so decoded bytes are written unchanged.
			music = (SourceDataLine) AudioSystem.getLine(desiredLine);
			music.open();
			music.start();

			// getControl throws IllegalArgumentException if the line has no master gain, which is
			// why that exception is caught below.
			FloatControl volume = (FloatControl)music.getControl(FloatControl.Type.MASTER_GAIN);
			volume.setValue(MUSIC_GAIN);
			
		} catch (IOException e) {
			Debug.write(this, "Could not load " + filename);
			e.printStackTrace();
		} catch (UnsupportedAudioFileException e) {
			Debug.write(this, "Not a good file: " + filename);
			e.printStackTrace();
		} catch (LineUnavailableException | IllegalArgumentException e) {
			Debug.write(this, "No lines!");
			e.printStackTrace();
		}
	}

	/**
	 * Models the passing of time.
	 * 
	 * @param elapsed milliseconds since the last tick
	 */
	public void tick(long elapsed) {
		// Music is fed only once per MUSIC_UPDATE_TIME; with 10 ms main-loop sleeps that is about
		// every fifth tick.
		timeSinceUpdate += elapsed;
		if (timeSinceUpdate < MUSIC_UPDATE_TIME) {
			return;
		}
		// Reset to zero, not reduced by 50, so any overshoot is dropped.
		timeSinceUpdate = 0;

		// no music was loaded
		if (song == null || music == null) {
			return;
		}

		try {
			// read more music into the buffer
			if (song.available() > 0) {
				int unplayed = songDataEnd - songIndex;
				int newData = song.available();

				// make sure we have enough room
				if (songDataEnd + newData > songBuffer.length) {
					// Example: length 100, songIndex 80, songDataEnd 100, newData 50 gives a
					// 70-byte buffer. The 20 unplayed bytes go to 0..19, songDataEnd becomes 20,
					// and the read fills 20..69. Played bytes are discarded.
					Debug.write(this,
							"Need a new buffer ("
									+ (songDataEnd + newData) + " > "
									+ songBuffer.length + ")");
					// keep the unplayed data in the new buffer
					byte[] newBuffer = new byte[unplayed + newData];
					for (int i = 0; i < unplayed; ++i) {
						newBuffer[i] = songBuffer[i + songIndex];
					}
					songBuffer = newBuffer;
					// reset where the next song data should go
					songIndex = 0;
					songDataEnd = unplayed;
				}

				// read may return fewer than newData bytes, so songDataEnd advances by the count
				// actually read.
				int bytesRead = song.read(songBuffer, songDataEnd, newData);
				songDataEnd += bytesRead;
			}

			// play as much music as we can (based on how much there is, and how much room is in the line
			int frameSize = music.getFormat().getFrameSize();
			// Only whole frames are written. With a 4-byte frame and 10 bytes that fit, 2 frames
			// (8 bytes) go now and 2 bytes wait.
			int numFrames = Math.min(music.available(), songDataEnd - songIndex)
					/ frameSize;
			int toWrite = frameSize * numFrames;
			music.write(songBuffer, songIndex, toWrite);

			if (songIndex == songBuffer.length) {
				Debug.write(this, "Song over");

				song.close();

				// drain() blocks until the queued data has played, so the end of the song isn't
				// cut off by close().
				music.drain();
				music.close();

				playNextMusic();
			} else {
				songIndex += toWrite;
			}
		} catch (IOException e) {
			Debug.write(this, "Could not read music");
			e.printStackTrace();
		}
	}

	/**
	 * Plays a sound effect, caching its clip for later use.
	 * 
	 * @param filename the sound file inside the sounds directory
	 */
	public void playSound(String filename) {
		// A cached clip is rewound and restarted, so each sound has only one playing instance and
		// a repeat restarts it.
		if (clipCache.containsKey(filename)) {
			Debug.write(this, "Playing from cache: " + filename);
			Clip clip = clipCache.get(filename);
			clip.setFramePosition(0);
			clip.start();
		} else {
			try {
				URL soundURL = getClass().getResource(SOUND_PATH + filename);
				if (soundURL == null) {
					throw new IOException("Sound not found!");
				}

				InputStream is = soundURL.openStream();
				AudioInputStream sound = AudioSystem.getAudioInputStream(new BufferedInputStream(is));

				DataLine.Info desiredLine = new DataLine.Info(Clip.class,
						sound.getFormat());
				Clip clip = (Clip) AudioSystem.getLine(desiredLine);
				clip.open(sound);
				clip.start();

				// Only cached after the clip opened and started; a failed sound is tried again on
				// the next call.
				clipCache.put(filename, clip);

				Debug.write(this, "Cached sound: " + filename);

			} catch (IOException e) {
				Debug.write(this, "Error reading sound file " + filename);
				e.printStackTrace();
			} catch (UnsupportedAudioFileException e) {
				Debug.write(this, "Can't play format of " + filename);
				e.printStackTrace();
			} catch (LineUnavailableException | IllegalArgumentException e) {
				Debug.write(this, "No lines!");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Plays a short clicking sound.
	 */
	public void click() {
		playSound(CLICK_SOUND);
	}
}
