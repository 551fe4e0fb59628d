/*
 * Stand-in for WebSphere Application Server's configuration service helper.
 */
package com.ibm.websphere.management.configservice;

import javax.management.Attribute;
import javax.management.AttributeList;

public class ConfigServiceHelper {

	public static Object getAttributeValue(AttributeList attributes, String name) {
		for (Object attribute : attributes) {
			if (((Attribute) attribute).getName().equals(name)) {
				return ((Attribute) attribute).getValue();
			}
		}
		return null;
	}
}
