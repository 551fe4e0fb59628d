/*
 * Stand-in for WebSphere Application Server's admin client, connected to a plain stand-in of the
 * server: its cell and node are named after the host, upper-cased, it has one server, server1,
 * and its application-management MBean sends its notifications to the listeners added here.
 */
package com.ibm.websphere.management;

import java.util.HashSet;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.ListenerNotFoundException;
import javax.management.MalformedObjectNameException;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.QueryExp;

public class AdminClient {

	private final String cell;
	private final NotificationBroadcasterSupport appManagement = new NotificationBroadcasterSupport();

	AdminClient(String host) {
		cell = host.toUpperCase();
	}

	public ObjectName getServerMBean() throws MalformedObjectNameException {
		return mbean("Server");
	}

	public Set queryNames(ObjectName name, QueryExp query) throws MalformedObjectNameException {
		Set names = new HashSet();
		for (ObjectName mbean : new ObjectName[] { mbean("Server"), mbean("AppManagement") }) {
			if (name.apply(mbean)) {
				names.add(mbean);
			}
		}
		return names;
	}

	public void addNotificationListener(ObjectName name, NotificationListener listener, NotificationFilter filter, Object handback) throws Exception {
		if (!name.equals(mbean("AppManagement"))) {
			throw new InstanceNotFoundException(name.toString());
		}
		appManagement.addNotificationListener(listener, filter, handback);
	}

	public void removeNotificationListener(ObjectName name, NotificationListener listener) throws ListenerNotFoundException {
		appManagement.removeNotificationListener(listener);
	}

	/** Sends a notification of the application-management MBean to its listeners. */
	public void sendNotification(Notification notification) throws MalformedObjectNameException {
		notification.setSource(mbean("AppManagement"));
		appManagement.sendNotification(notification);
	}

	private ObjectName mbean(String type) throws MalformedObjectNameException {
		return new ObjectName("WebSphere:type=" + type + ",cell=" + cell + ",node=" + cell + ",process=server1");
	}
}
