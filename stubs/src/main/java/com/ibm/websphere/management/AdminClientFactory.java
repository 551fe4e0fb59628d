/*
 * Stand-in for WebSphere Application Server's admin client factory: connects to the stand-in
 * server on the host of the properties, failing as a real connection would when the host name
 * does not resolve.
 */
package com.ibm.websphere.management;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

public class AdminClientFactory {

	public static AdminClient createAdminClient(Properties properties) throws UnknownHostException {
		String host = properties.getProperty("host");
		InetAddress.getByName(host);
		return new AdminClient(host);
	}
}
