/*
 * Stand-in for the BPM service that the console calls over REST. One servlet answers every
 * "/api/<resource>/<op>/v1" path (and the connect center's "/bpmsam/<resource>/<op>/v1"): it
 * hands the JSON body to the method named <op> of the resource's handler objects and answers
 * ResponseMsg JSON. jetty:run registers it through its annotation; the tests start it on an
 * embedded Jetty.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.NullNode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet({"/api/*", "/bpmsam/*"})
public class BpmServiceServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    /** The handlers of each resource, keyed by the path between "/api" and "/<op>/v1". */
    private static final Map<String, List<Object>> RESOURCES = new HashMap<String, List<Object>>();

    static {
        register("/bpm/bpmengine/bpmeventManageRest", new EventResource());
        register("/bpm/bpmadmin/WordTemplet", new WordTempletResource());
        register("/bpm/bpmadmin/IdeaStyleManager", new IdeaStyleResource());
        register("/bpm/bpmadmin/ProcessAccess", new ProcessAccessResource());
        register("/bpm/bpmengine/bpmAnalyze", new AnalyzeResource());
        register("/bpa/bpmengine/FlowMonitoringRest", new FlowMonitoringResource());
        register("/bpm/bpmadmin/ProcessAnalysis", new ProcessAnalysisResource());
        register("/bpm/bpmadmin/processEntryConsole", new ProcessEntryConsoleResource());
        register("/bpm/bpmadmin/ProcessDeptAnalysis", new RankingResource("dept",
                task -> task.path("deptId").asText(), instance -> instance.path("deptId").asText()));
        register("/bpm/bpmadmin/ProcessPositionAnalysis", new RankingResource("position",
                task -> task.path("positionId").asText(), Records::starterPosition));
        register("/bpm/bpmadmin/ProcessUserAnalysis", new RankingResource("user",
                task -> task.path("assigneeId").asText(), instance -> instance.path("starterId").asText()),
                new UserAnalysisResource());
        register("/bpm/bpmengine/bpmOperate", new BpmOperateResource());
        register("/bpm/bpmadmin/processPublishManage", new ProcessPublishResource());
        register("/bpm/bpmadmin/processEntryConsole", new PublishEntryConsoleResource());
        register("/bpm/bpmengine/bpmOperate", new DeployOperateResource());
        register("/bpm/bpmengine/bpmDisplay", new DisplayResource());
        register("/bpm/bpmengine/reform", new OrgRelationResource());
        register("/bpm/bpmengine/bpmreform/manage", new BpmManageResource());
        register("/bpm/bpmengine/reform", new MonitorReformResource());
        register("/bpm/bpmengine/reform", new DeployReformResource());
        register("/bpm/bpmengine/reform", new DesignerReformResource());
        register("/bpm/bpmdesigner/BpmDesigner", new BpmDesignerResource());
        register("/bpm/bpmengine/BpmButtonExtRest", new BpmButtonExtResource());
        register("/platform6/eform/manage", new EformManageResource());
        register("/BpmSamRest", new BpmSamResource());
    }

    /** Adds handler objects to a resource; each register line may add its own to a shared path. */
    private static void register(String resource, Object... handlers) {
        RESOURCES.computeIfAbsent(resource, path -> new ArrayList<Object>()).addAll(Arrays.asList(handlers));
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String path = request.getPathInfo();
        int version = path.indexOf("/v1");
        int op = path.lastIndexOf('/', version - 1);
        JsonNode body = Store.JSON.readTree(request.getInputStream());
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        try {
            answer.put("responseBody", call(path.substring(0, op), path.substring(op + 1, version),
                    body == null || body.isMissingNode() ? NullNode.getInstance() : withoutNulls(body)));
            answer.put("retCode", "200");
        } catch (Fault fault) {
            answer.put("retCode", fault.retCode);
            answer.put("errorDesc", fault.getMessage());
        }
        response.setContentType("application/json;charset=UTF-8");
        Store.JSON.writeValue(response.getOutputStream(), answer);
    }

    /** A null field means the same as a missing one to every handler, so nulls are dropped. */
    private static JsonNode withoutNulls(JsonNode node) {
        for (Iterator<JsonNode> it = node.elements(); it.hasNext();) {
            JsonNode child = withoutNulls(it.next());
            if (child.isNull() && node.isObject()) {
                it.remove();
            }
        }
        return node;
    }

    private static Object call(String resource, String op, JsonNode body) {
        List<Object> handlers = RESOURCES.get(resource);
        for (Object handler : handlers == null ? Arrays.asList() : handlers) {
            try {
                Method method = handler.getClass().getMethod(op, JsonNode.class);
                synchronized (Store.class) {
                    return method.invoke(handler, body);
                }
            } catch (NoSuchMethodException e) {
                // the next handler of this resource may know the operation
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof Fault) {
                    throw (Fault) e.getCause();
                }
                throw new Fault("500", op + " failed: " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new Fault("500", op + " failed: " + e);
            }
        }
        throw new Fault("404", "unknown operation " + resource + "/" + op);
    }
}
