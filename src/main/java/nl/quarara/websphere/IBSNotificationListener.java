/*
 * Follows one application-management task over a WebSphere admin connection. The constructor finds
 * an AppManagement MBean through the client and adds this object as its listener, with the
 * caller's filter and handback. Each notification whose task name matches is printed with the
 * handback as its prefix. A Completed or Failed status prints the result and removes the listener,
 * so nothing after it is handled.
 */
package nl.quarara.websphere;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.application.AppNotification;

import javax.management.Notification;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;

public class IBSNotificationListener implements NotificationListener {

	private final AdminClient adminClient;
	private final ObjectName appManagement;
	private final String taskName;

	// Registers itself with the application management MBean, which holds it until the task ends.
	public IBSNotificationListener(final AdminClient adminClient, final NotificationFilter filter, final Object handback, final String taskName) throws Exception {
		this.adminClient = adminClient;
		this.taskName = taskName;
		// The pattern matches any AppManagement MBean and the first one found is used; if there is
		// none, next() throws and no listener is added.
		appManagement = (ObjectName) adminClient.queryNames(new ObjectName("WebSphere:type=AppManagement,*"), null).iterator().next();
		adminClient.addNotificationListener(appManagement, this, filter, handback);
	}

	public void handleNotification(final Notification notification, final Object handback) {
		AppNotification event = (AppNotification) notification.getUserData();
		if (!event.taskName.equals(taskName)) {
			return;
		}
		System.out.println(handback + ": " + event.taskStatus + " " + event.message);
		if (event.taskStatus.equals(AppNotification.STATUS_COMPLETED) || event.taskStatus.equals(AppNotification.STATUS_FAILED)) {
			System.out.println("Result of " + taskName + ": " + event.taskStatus);
			try {
				adminClient.removeNotificationListener(appManagement, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
