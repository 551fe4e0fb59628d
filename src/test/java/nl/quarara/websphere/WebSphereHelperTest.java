/*
 * Checks WebSphereHelper against variables.properties files that are written before each test for
 * the cell, node and server1 scopes of host LOCALHOST, under a temporary folder set as stubs.root.
 */
package nl.quarara.websphere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WebSphereHelperTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final WebSphereHelper helper = new WebSphereHelper();

	@Before
	public void setUp() throws Exception {
		System.setProperty("stubs.root", folder.getRoot().getPath());
		// SHARED and NODE_AND_CELL are defined at several scopes so the asserts show which scope's
		// value wins.
		variables("cells/LOCALHOST", "LOG_ROOT=/logs\nSHARED=cell\nNODE_AND_CELL=cell\n");
		variables("cells/LOCALHOST/nodes/LOCALHOST", "NODE_AND_CELL=node\n");
		// SERVER_LOG_ROOT refers to ${LOG_ROOT}, which is defined only at cell scope, so its
		// expected value of /logs/server1 needs resolution across scopes.
		variables("cells/LOCALHOST/nodes/LOCALHOST/servers/server1", "SERVER_LOG_ROOT=${LOG_ROOT}/server1\nSHARED=server\n");
	}

	@Test
	public void logFilePathResolvesVariableReference() throws Exception {
		assertEquals("/logs/server1", helper.getLogFilePath());
	}

	@Test
	public void narrowestScopeWins() throws Exception {
		assertEquals("server", helper.getAppServerVariable("SHARED"));
		assertEquals("node", helper.getAppServerVariable("NODE_AND_CELL"));
		// Starting from SCOPE_CELL, server1's override of SHARED is not seen, which gives cell.
		assertEquals("cell", helper.getAppServerVariable("SHARED", WebSphereHelper.SCOPE_CELL));
	}

	@Test
	public void unknownVariableIsNull() throws Exception {
		assertNull(helper.getAppServerVariable("NO_SUCH_VARIABLE"));
	}

	private void variables(String scope, String text) throws Exception {
		File dir = new File(folder.getRoot(), scope);
		dir.mkdirs();
		try (FileWriter writer = new FileWriter(new File(dir, "variables.properties"))) {
			writer.write(text);
		}
	}
}
