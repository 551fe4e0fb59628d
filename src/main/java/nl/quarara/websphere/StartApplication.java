/*
 * Starts an installed application on a server through a SOAP admin connection on port 8880, given
 * the host and the application name as arguments. It builds the connection properties and obtains
 * an application management proxy over the admin client. It then passes a locale and a
 * module-to-server mapping as options with the start call.
 */
package nl.quarara.websphere;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.application.AppManagement;
import com.ibm.websphere.management.application.AppManagementProxy;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

public class StartApplication {

	public static void main(final String[] args) {

		// The upper-cased host doubles as the cell and node name, as in InstallApplication.
		String host = args[0].toUpperCase();
		String cell = host;
		String node = cell;
		String server = "server1";
		final String contextName = args[1];

		try {
			Properties config = new Properties();
			config.put("host", host);
			config.put("port", "8880");
			config.put("type", "SOAP"); // set the connector type to SOAP
			System.out.println("Config: " + config);

			AdminClient _soapClient = AdminClientFactory.createAdminClient(config);

			AppManagement proxy = AppManagementProxy.getJMXProxyForClient(_soapClient);

			// set up the parameters for starting the application
			Hashtable options = new Hashtable();
			options.put("app.client.locale", Locale.getDefault());

			// Map all modules to the target server.
			Hashtable module2server = new Hashtable();
			String target = "WebSphere:cell=" + cell + ",node=" + node + ",server=" + server;
			module2server.put("*", target);
			options.put("moduleToServer", module2server);

			proxy.startApplication(contextName, options, null);
			System.out.println("After start App is called..");

		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		// Exit status 0 is reached only if the start call returned without an exception.
		System.exit(0);
	}
}
