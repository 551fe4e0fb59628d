/*
 * Prints the server log file path, then the value of the WebSphere variable named by the first
 * argument, which must be given.
 */
import nl.quarara.websphere.WebSphereHelper;

public class WebSphereHelperExample {

	public static void main(final String[] args) throws Exception {
		WebSphereHelper helper = new WebSphereHelper();
		System.out.println("Log file path: " + helper.getLogFilePath());
		System.out.println(args[0] + ": " + helper.getAppServerVariable(args[0]));
	}
}
