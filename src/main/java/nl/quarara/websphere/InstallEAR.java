/*
 * Uploads a local .ear file by binary FTP to the root directory of an IBM i system through the
 * Java toolbox, then passes the system name, archive name and application name to
 * InstallApplication. The arguments are the archive name without its extension, then an optional
 * application name and an optional local directory.
 */
package nl.quarara.websphere;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400FTP;

import java.io.File;

import nl.quarara.jeelog.Log;

public class InstallEAR {

	public static void main(final String[] args) throws Exception {
		if (args.length == 0) {
			throw new Exception("earFileName is missing");
		}

		final String earFileName = args[0];
		final String fromFile = earFileName + ".ear";
		String contextName = earFileName;
		if (args.length > 1) {
			contextName = args[1];
		}
		
		// optional local directory containing the ear file
		String fromFileAndPath = fromFile;
		if (args.length == 3) {
			fromFileAndPath = args[2] + "/" + fromFile;
		}

		try {
			File file = new File(fromFileAndPath);
			Log.info(file.getName());
			Log.info(file.length() + "");

			// No system or user is set, so with the GUI enabled the toolbox prompts for them when
			// connecting.
			AS400 as400 = new AS400();
			as400.setGuiAvailable(true);
			as400.setShowCheckboxes(false);
			as400.connectService(AS400.FILE);
			AS400FTP ftp = new AS400FTP(as400);
			ftp.setDataTransferType(AS400FTP.BINARY);

			ftp.setCurrentDirectory("/");

			boolean ok = ftp.put(file, file.getName());
			Log.info("upload finished: " + ok);

			ftp.disconnect();
			if (!ok) {
				throw new Exception("upload of " + fromFileAndPath + " failed");
			}

			// Reached only after a successful upload; InstallApplication exits the JVM itself.
			InstallApplication.main(new String[] { as400.getSystemName(), earFileName, contextName });
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}

	}
}
