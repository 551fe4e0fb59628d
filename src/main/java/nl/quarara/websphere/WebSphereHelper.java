/*
 * Reads a variable substitution entry from the configuration service, searching the server, node
 * and cell scopes in that order and taking the first match. Each scope is turned into a
 * containment path whose cell, node and process names come from the server MBean of a local SOAP
 * admin connection on port 8880. A value that begins with a ${NAME} reference has that reference
 * replaced by a recursive lookup of NAME.
 */
package nl.quarara.websphere;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;

import java.util.Properties;

import javax.management.AttributeList;
import javax.management.ObjectName;

public class WebSphereHelper {

    public String getLogFilePath() throws Exception
    {
        return getAppServerVariable("SERVER_LOG_ROOT");
    }

    public String getAppServerVariable(String variableName)
        throws Exception
    {
        String value = null;
        // Relies on SCOPE_SERVER < SCOPE_NODE < SCOPE_CELL, so the most specific scope wins, and
        // null means no scope defines the variable.
        for(int scope = SCOPE_SERVER; scope <= SCOPE_CELL; scope++)
        {
            value = getAppServerVariable(variableName, scope);
            if(value != null)
                break;
        }

        // resolve a leading ${VAR} reference
        if(value != null && value.startsWith("$"))
        {
            // Uses the first { and the first }, so for "${LOG_ROOT}/app" the name LOG_ROOT is
            // looked up and "/app" is appended. Only a reference at the start is replaced, and the
            // recursive call resolves further leading references in the result.
            int firstBracket = value.indexOf('{');
            int lastBracket = value.indexOf('}');
            String resolved = getAppServerVariable(value.substring(firstBracket + 1, lastBracket));
            value = resolved + value.substring(lastBracket + 1);
        }
        return value;
    }

    public String getAppServerVariable(String variableName, int scope)
        throws Exception
    {
        // Opens a fresh config session for each call and discards it before returning.
        String value = null;
        String containmentPath = getContainmentPathByScope(scope);
        ConfigService cs = ConfigServiceFactory.getConfigService();
        Session session = new Session();
        // A containment path such as Cell=c1:Node=n1 resolves to the matching config objects,
        // whose VariableSubstitutionEntry children are scanned in order.
        ObjectName scopeObjects[] = cs.resolve(session, containmentPath);
        ObjectName variableEntryType = new ObjectName("WebSphere:_Websphere_Config_Data_Type=VariableSubstitutionEntry");
        for(int i = 0; i < scopeObjects.length; i++)
        {
            ObjectName configObjects[] = cs.queryConfigObjects(session, scopeObjects[i], variableEntryType, null);
            for(int j = 0; j < configObjects.length; j++)
            {
                AttributeList currentAttributes = cs.getAttributes(session, configObjects[j], null, false);
                String symbolicName = (String)ConfigServiceHelper.getAttributeValue(currentAttributes, "symbolicName");
                if(!symbolicName.equals(variableName))
                    continue;
                value = (String)ConfigServiceHelper.getAttributeValue(currentAttributes, "value");
                break;
            }

            // Stops at the first scope object that holds a matching entry, so later objects are
            // not searched.
            if(value != null)
                break;
        }

        cs.discard(session);
        return value;
    }

    private String getServerContainmentPath()
        throws Exception
    {
        String cell = getServerMBeanProperty("cell");
        String node = getServerMBeanProperty("node");
        String process = getServerMBeanProperty("process");
        StringBuffer containmentPath = new StringBuffer();
        containmentPath.append("Cell=").append(cell);
        containmentPath.append(":Node=").append(node);
        containmentPath.append(":Server=").append(process);
        return containmentPath.toString();
    }

    private String getNodeContainmentPath()
        throws Exception
    {
        String cell = getServerMBeanProperty("cell");
        String node = getServerMBeanProperty("node");
        StringBuffer containmentPath = new StringBuffer();
        containmentPath.append("Cell=").append(cell);
        containmentPath.append(":Node=").append(node);
        return containmentPath.toString();
    }

    private String getCellContainmentPath()
        throws Exception
    {
        String cell = getServerMBeanProperty("cell");
        StringBuffer containmentPath = new StringBuffer();
        containmentPath.append("Cell=").append(cell);
        return containmentPath.toString();
    }

    /**
     * Any value other than the three SCOPE constants yields a null path.
     */
    private String getContainmentPathByScope(int scope)
        throws Exception
    {
        String cp = null;
        if(scope == SCOPE_CELL)
            cp = getCellContainmentPath();
        if(scope == SCOPE_NODE)
            cp = getNodeContainmentPath();
        if(scope == SCOPE_SERVER)
            cp = getServerContainmentPath();
        return cp;
    }

    /**
     * Each call creates a new admin client, so building a server path makes three connections. The
     * server MBean's ObjectName carries cell, node and process as key properties.
     */
    private String getServerMBeanProperty(String name)
        throws Exception
    {
        Properties clientProps = new Properties();
        clientProps.setProperty("type", "SOAP");
        clientProps.setProperty("host", "localhost");
        clientProps.setProperty("port", "8880");
        AdminClient adminClient = AdminClientFactory.createAdminClient(clientProps);
        ObjectName objectName = adminClient.getServerMBean();
        return objectName.getKeyProperty(name);
    }

    public static final int SCOPE_SERVER = 1;
    public static final int SCOPE_NODE = 2;
    public static final int SCOPE_CELL = 3;

}
