package hectare;

/**
 * Prints debugging messages to standard output, when debug printing is on.
 */
public abstract class Debug {

	/** Whether debug messages are printed. */
	private static boolean enabled_ = false;

	/**
	 * Turns debug printing on or off.
	 * 
	 * @param enabled
	 *            true to print debug messages, false to stay quiet.
	 */
	public static void setEnabled(boolean enabled) {
		enabled_ = enabled;
	}

	/**
	 * Prints one line naming the source's class and the message, if debug
	 * printing is on.
	 * 
	 * @param source
	 *            the class or the object that writes the message.
	 * @param message
	 *            the message to print.
	 */
	public static void write(Object source, String message) {
		if (!enabled_) {
			return;
		}
		Class<?> c = (source instanceof Class<?>) ? (Class<?>) source : source.getClass();
		System.out.println("[" + c.getSimpleName() + "] " + message);
	}
}
