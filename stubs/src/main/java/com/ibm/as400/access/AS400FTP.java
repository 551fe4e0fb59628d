/*
 * Stand-in for the FTP client of IBM Toolbox for Java: puts files into the stand-in system's
 * integrated file system root, the folder of the system property stubs.root. A put the system
 * refuses returns false.
 */
package com.ibm.as400.access;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AS400FTP {

	public static final int BINARY = 1;

	private final AS400 system;
	private String currentDirectory = "/";

	public AS400FTP(AS400 system) {
		this.system = system;
	}

	public void setDataTransferType(int transferType) {
	}

	public boolean setCurrentDirectory(String directory) {
		currentDirectory = directory;
		return new File(system.getRoot(), directory).isDirectory();
	}

	public boolean put(File sourceFileName, String targetFileName) throws IOException {
		File target = new File(system.getRoot(), currentDirectory + "/" + targetFileName);
		try (InputStream in = new FileInputStream(sourceFileName)) {
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (FileSystemException e) {
			// the system refused the file
			return false;
		}
		return true;
	}

	public void disconnect() {
	}
}
