/*
 * Stand-in for WebSphere Application Server's configuration session. The stand-in configuration
 * service only reads, so a session holds nothing.
 */
package com.ibm.websphere.management;

public class Session {
}
