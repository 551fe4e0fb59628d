/*
 * Stand-in for the IBM i system of IBM Toolbox for Java: this machine is the system, named
 * localhost, and its integrated file system root is the folder of the system property stubs.root
 * (default target/host). No sign-on dialog is shown.
 */
package com.ibm.as400.access;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class AS400 {

	public static final int FILE = 0;

	public void setGuiAvailable(boolean guiAvailable) {
	}

	public void setShowCheckboxes(boolean showCheckboxes) {
	}

	public void connectService(int service) throws IOException {
		Files.createDirectories(getRoot().toPath());
	}

	public String getSystemName() {
		return "localhost";
	}

	File getRoot() {
		return new File(System.getProperty("stubs.root", "target/host"));
	}
}
