/*
 * Tests the installation programs end to end. Each test launches a program in its own JVM whose
 * stubs.root is the host folder under a fresh temporary folder, then checks the captured output
 * and the files the program left there. makeEar writes a one-entry EAR archive, and run builds the
 * command and collects the merged output. Install runs stop reading at "Result of", the line
 * printed when the task ends, so the test need not wait for the process to exit.
 */
package nl.quarara.websphere;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.websphere.management.AdminClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Runs the programs as child processes on a stand-in host folder of their own.
public class ProgramsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void installEarUploadsAndInstalls() throws Exception {
		File ear = makeEar(folder.newFolder("dist"));
		String out = run("Result of", "InstallEAR", "shop", "shop", ear.getParent());
		assertTrue(out, out.contains("upload finished: true") && out.contains("Install: shop: Completed"));
		assertArrayEquals(Files.readAllBytes(ear.toPath()), Files.readAllBytes(new File(folder.getRoot(), "host/shop.ear").toPath()));
	}

	@Test
	public void installEarStopsWhenTheUploadFails() throws Exception {
		File ear = makeEar(folder.newFolder("dist"));
		// A non-empty directory at the upload target cannot be replaced by the copy, so the put
		// reports failure and no install may follow.
		new File(folder.getRoot(), "host/shop.ear/in-use").mkdirs();
		String out = run("Result of", "InstallEAR", "shop", "shop", ear.getParent());
		assertTrue(out, out.contains("upload of") && !out.contains("Install:") && out.endsWith("exit 1"));
	}

	@Test
	public void installEarWithoutArguments() throws Exception {
		String out = run(null, "InstallEAR");
		assertTrue(out, out.contains("earFileName is missing") && out.endsWith("exit 1"));
	}

	@Test
	public void installStartAndStop() throws Exception {
		// The EAR goes straight into the host folder, where installing reads EAR files, so no
		// upload is needed.
		makeEar(folder.newFolder("host"));
		String out = run("Result of", "InstallApplication", "localhost", "shop");
		assertTrue(out, out.contains("Install: shop: Completed"));
		// The cell is the host name upper-cased, so application states live under cells/LOCALHOST.
		File applications = new File(folder.getRoot(), "host/cells/LOCALHOST/applications.properties");
		assertTrue(run(null, "StartApplication", "localhost", "shop").endsWith("exit 0"));
		assertTrue(new String(Files.readAllBytes(applications.toPath())).contains("shop=started"));
		assertTrue(run(null, "StopApplication", "localhost", "shop").endsWith("exit 0"));
		assertTrue(new String(Files.readAllBytes(applications.toPath())).contains("shop=stopped"));
	}

	@Test
	public void startingAnApplicationNotInstalledFails() throws Exception {
		String out = run(null, "StartApplication", "localhost", "nosuchapp");
		assertTrue(out, out.contains("nosuchapp is not installed") && out.endsWith("exit 1"));
	}

	@Test
	public void installingAMissingEarFails() throws Exception {
		// No EAR named missing exists, so opening it fails and a Failed notification follows the
		// InProgress one.
		String out = run("Result of", "InstallApplication", "localhost", "missing");
		assertTrue(out, out.contains("Install: missing: Failed") && !out.contains("Completed"));
	}

	private static File makeEar(File dir) throws Exception {
		File ear = new File(dir, "shop.ear");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ear))) {
			zip.putNextEntry(new ZipEntry("META-INF/application.xml"));
			zip.write("<application/>".getBytes());
		}
		return ear;
	}

	// Output of the program up to the line holding until, or all of it and "exit N"; half a minute at most.
	private String run(String until, String program, String... args) throws Exception {
		// The program classes and the AdminClient classes come from where this JVM loaded them, so
		// the child runs the same builds.
		String classPath = new File(InstallEAR.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator
				+ new File(AdminClient.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dstubs.root=" + new File(folder.getRoot(), "host"), "-cp", classPath, "nl.quarara.websphere." + program));
		command.addAll(Arrays.asList(args));
		final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// A daemon timer kills the child after 30 seconds, which ends the read loop with end of
		// stream instead of blocking; as a daemon thread it keeps no JVM alive.
		new Timer(true).schedule(new TimerTask() {
			public void run() {
				process.destroy();
			}
		}, 30000);
		StringBuilder out = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
			String line;
			while ((line = reader.readLine()) != null) {
				out.append(line).append('\n');
				if (until != null && line.contains(until)) {
					return out.toString();
				}
			}
			// Reached only at end of stream; the exit code is appended so tests can match it with
			// endsWith.
			return out.append("exit ").append(process.waitFor()).toString();
		} finally {
			// Also kills a child that is still running after an early return at the until line.
			process.destroy();
		}
	}
}
