/*
 * Stand-in for WebSphere Application Server's application management, reached through the admin
 * client. The server keeps its installed applications, each started or stopped, in
 * cells/CELL/applications.properties under the folder of the system property stubs.root (default
 * target/host), where it also reads the EAR files to install.
 */
package com.ibm.websphere.management.application;

import com.ibm.websphere.management.AdminClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipFile;

import javax.management.Notification;
import javax.management.ObjectName;

public class AppManagementProxy implements AppManagement {

	private final AdminClient client;
	private long sequence;

	private AppManagementProxy(AdminClient client) {
		this.client = client;
	}

	public static AppManagementProxy getJMXProxyForClient(AdminClient client) {
		return new AppManagementProxy(client);
	}

	/**
	 * Sends the InProgress notification and then the Completed or Failed one within this call, on
	 * the caller's thread, before returning; WebSphere installs asynchronously, so there the
	 * notifications can arrive after the call returns.
	 */
	public void installApplication(String earPath, String appName, Hashtable options, String workspace) throws Exception {
		ObjectName server = client.getServerMBean();
		String target = "WebSphere:cell=" + server.getKeyProperty("cell") + ",node=" + server.getKeyProperty("node") + ",server=" + server.getKeyProperty("process");
		send(AppNotification.STATUS_INPROGRESS, "Installing " + appName + " from " + earPath);
		String failure = null;
		// Only opens the EAR as a zip and checks the moduleToServer targets; nothing from the
		// archive is deployed.
		try (ZipFile ear = new ZipFile(new File(root(), earPath))) {
			for (Object module : ((Map) options.get("moduleToServer")).values()) {
				if (!target.equals(module)) {
					failure = module + " is not a server of this cell";
				}
			}
		} catch (IOException e) {
			failure = "Cannot read " + earPath + ": " + e;
		}
		if (failure != null) {
			send(AppNotification.STATUS_FAILED, failure);
			return;
		}
		record(appName, "stopped");
		send(AppNotification.STATUS_COMPLETED, "Application " + appName + " installed");
	}

	public void startApplication(String appName, Hashtable options, String workspace) throws Exception {
		change(appName, "started");
	}

	public void stopApplication(String appName, Hashtable options, String workspace) throws Exception {
		change(appName, "stopped");
	}

	private void change(String appName, String state) throws Exception {
		if (!applications().containsKey(appName)) {
			throw new Exception("Application " + appName + " is not installed");
		}
		record(appName, state);
	}

	private void record(String appName, String state) throws Exception {
		Properties applications = applications();
		applications.setProperty(appName, state);
		File file = applicationsFile();
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			applications.store(out, null);
		}
	}

	private Properties applications() throws Exception {
		Properties applications = new Properties();
		File file = applicationsFile();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				applications.load(in);
			}
		}
		return applications;
	}

	private File applicationsFile() throws Exception {
		return new File(root(), "cells/" + client.getServerMBean().getKeyProperty("cell") + "/applications.properties");
	}

	private File root() {
		return new File(System.getProperty("stubs.root", "target/host"));
	}

	private void send(String status, String message) throws Exception {
		Notification notification = new Notification("websphere.admin.appmgmt", this, ++sequence, message);
		notification.setUserData(new AppNotification("InstallApplication", status, message));
		client.sendNotification(notification);
	}
}
