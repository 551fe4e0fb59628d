/*
 * Stand-in for WebSphere Application Server's configuration service factory.
 */
package com.ibm.websphere.management.configservice;

public class ConfigServiceFactory {

	public static ConfigService getConfigService() {
		return new ConfigService();
	}
}
