/*
 * Stand-in for WebSphere Application Server's application-management notification data: the
 * user data of each notification that an application-management task sends.
 */
package com.ibm.websphere.management.application;

public class AppNotification {

	public static final String STATUS_INPROGRESS = "InProgress";
	public static final String STATUS_COMPLETED = "Completed";
	public static final String STATUS_FAILED = "Failed";

	public final String taskName;
	public final String taskStatus;
	public final String message;

	public AppNotification(String taskName, String taskStatus, String message) {
		this.taskName = taskName;
		this.taskStatus = taskStatus;
		this.message = message;
	}
}
