/*
 * Stand-in for WebSphere Application Server's configuration service. The configuration is a
 * folder of this machine, the system property stubs.root (default target/host), in which each
 * scope is a folder such as cells/CELL/nodes/NODE/servers/SERVER that keeps the WebSphere
 * variables of that scope in a file variables.properties.
 */
package com.ibm.websphere.management.configservice;

import com.ibm.websphere.management.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.management.QueryExp;

public class ConfigService {

	private static final String TYPE = "_Websphere_Config_Data_Type";
	private static final String ID = "_Websphere_Config_Data_Id";

	public ObjectName[] resolve(Session session, String containmentPath) throws Exception {
		File scope = new File(System.getProperty("stubs.root", "target/host"));
		String type = null;
		for (String part : containmentPath.split(":")) {
			String[] typeAndName = part.split("=", 2);
			type = typeAndName[0];
			scope = new File(scope, type.toLowerCase() + "s/" + typeAndName[1]);
		}
		if (!scope.isDirectory()) {
			return new ObjectName[0];
		}
		return new ObjectName[] { new ObjectName("WebSphere:" + TYPE + "=" + type + "," + ID + "=" + ObjectName.quote(scope.getPath())) };
	}

	/**
	 * Ignores query and answers only the VariableSubstitutionEntry type, giving an empty array for
	 * any other pattern, whereas WebSphere's service also finds config objects of other types.
	 */
	public ObjectName[] queryConfigObjects(Session session, ObjectName scope, ObjectName pattern, QueryExp query) throws Exception {
		List<ObjectName> entries = new ArrayList<ObjectName>();
		if ("VariableSubstitutionEntry".equals(pattern.getKeyProperty(TYPE))) {
			for (String name : variables(scope).stringPropertyNames()) {
				entries.add(new ObjectName("WebSphere:" + TYPE + "=VariableSubstitutionEntry," + ID + "=" + scope.getKeyProperty(ID) + ",symbolicName=" + ObjectName.quote(name)));
			}
		}
		return entries.toArray(new ObjectName[0]);
	}

	/**
	 * Returns symbolicName and value whatever names and all ask for; WebSphere returns the
	 * requested attributes.
	 */
	public AttributeList getAttributes(Session session, ObjectName entry, String[] names, boolean all) throws Exception {
		String symbolicName = ObjectName.unquote(entry.getKeyProperty("symbolicName"));
		AttributeList attributes = new AttributeList();
		attributes.add(new Attribute("symbolicName", symbolicName));
		attributes.add(new Attribute("value", variables(entry).getProperty(symbolicName)));
		return attributes;
	}

	public void discard(Session session) {
	}

	private Properties variables(ObjectName configObject) throws Exception {
		Properties variables = new Properties();
		File file = new File(ObjectName.unquote(configObject.getKeyProperty(ID)), "variables.properties");
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				variables.load(in);
			}
		}
		return variables;
	}
}
