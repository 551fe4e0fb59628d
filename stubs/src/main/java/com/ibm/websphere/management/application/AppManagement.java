/*
 * Stand-in for WebSphere Application Server's application-management interface, with the tasks
 * that the tools call.
 */
package com.ibm.websphere.management.application;

import java.util.Hashtable;

public interface AppManagement {

	void installApplication(String earPath, String appName, Hashtable options, String workspace) throws Exception;

	void startApplication(String appName, Hashtable options, String workspace) throws Exception;

	void stopApplication(String appName, Hashtable options, String workspace) throws Exception;
}
