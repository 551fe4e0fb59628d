/*
 * Writes each info message as one line on standard output.
 */
package nl.quarara.jeelog;

public class Log {

	public static void info(final String message) {
		System.out.println(message);
	}
}
