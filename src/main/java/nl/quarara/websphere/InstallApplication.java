/*
 * Installs an enterprise archive on a server through a SOAP admin connection on port 8880. The
 * arguments give the host, the archive name and an optional application name. An application
 * management proxy is built over the admin client and every module is mapped to one server target.
 * A notification listener for application management events is created, and then the install
 * starts.
 */
package nl.quarara.websphere;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.application.AppManagement;
import com.ibm.websphere.management.application.AppManagementProxy;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

import javax.management.NotificationFilterSupport;

public class InstallApplication {

	public static void main(final String[] args) {

		// The upper-cased host also serves as the cell and node name, so "myhost" yields the
		// target WebSphere:cell=MYHOST,node=MYHOST,server=server1.
		String host = args[0].toUpperCase();
		String cell = host;
		String node = cell;
		String server = "server1";
		final String earName = args[1];
		String contextName = earName;
		if (args.length == 3) {
			contextName = args[2];
		}

		try {
			// Looks in the root directory, which is where InstallEAR uploads the archive.
			final String earFile = "/" + earName + ".ear";

			Properties config = new Properties();
			config.put("host", host);
			config.put("port", "8880");
			config.put("type", "SOAP"); // set the connector type to SOAP
			System.out.println("Config: " + config);

			AdminClient _soapClient = AdminClientFactory.createAdminClient(config);

			AppManagement proxy = AppManagementProxy.getJMXProxyForClient(_soapClient);

			// set up the parameters for the application install
			Hashtable options = new Hashtable();
			options.put("app.client.locale", Locale.getDefault());

			// Map all modules to the target server.
			Hashtable module2server = new Hashtable();
			String target = "WebSphere:cell=" + cell + ",node=" + node + ",server=" + server;
			module2server.put("*", target);
			options.put("moduleToServer", module2server);

			NotificationFilterSupport myFilter = new NotificationFilterSupport();
			myFilter.enableType("websphere.admin.appmgmt");
			String handback = "Install: " + contextName;
			new IBSNotificationListener(_soapClient, myFilter, handback, "InstallApplication");
			proxy.installApplication(earFile, contextName, options, null);
			System.out.println("After install App is called..");

			// Give the notification listener time to report the result
			// before exiting.
			Thread.sleep(300000);

		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);

		}
		System.exit(0);
	}
}
