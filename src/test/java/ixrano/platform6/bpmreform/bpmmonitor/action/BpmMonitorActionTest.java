/*
 * Exercises the process-monitor handlers under /bpm/monitor/ through the inherited mvc client and
 * reads each JSON reply with the inherited json and fields helpers. Tests add process definitions,
 * instances, tasks and exceptions to Store before calling a handler, so the expected results are
 * the seed records plus these additions. Catalog trees are requested as user u-li, and u-li's
 * roles decide which catalogs and processes are kept when needPermission is 1. The count test
 * compares snapshots taken before and after its own changes, so records that other tests leave
 * behind do not affect its outcome.
 */
package ixrano.platform6.bpmreform.bpmmonitor.action;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import ixrano.platform6.ConsoleTest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;

import org.junit.Test;

import standin.Store;

public class BpmMonitorActionTest extends ConsoleTest {

    private static final String URL = "/bpm/monitor/";

    @Test
    public void showsTheMonitorPage() throws Exception {
        mvc.perform(get(URL + "bpmMonitorManage")).andExpect(view().name("avicit/platform6/bpmreform/bpmmonitor/bpmMonitorManage"));
    }

    @Test
    public void keepsTheCatalogsAndProcessesTheUsersRolesAllow() throws Exception {
        Store.add("processDefinitions", "{\"id\":\"mon-user\",\"name\":\"用户可见\",\"version\":1,\"catalogId\":\"cat-hr\","
                + "\"orgIdentity\":\"ORG_ROOT\",\"permission\":\"role-sales,role-bpm-user\"}");
        Store.add("processDefinitions", "{\"id\":\"mon-admin\",\"name\":\"管理员可见\",\"version\":1,\"catalogId\":\"cat-hr\","
                + "\"orgIdentity\":\"ORG_ROOT\",\"permission\":\"role-bpm-admin\"}");
        // With needPermission empty, no role filter applies: both added definitions appear after
        // the two leave versions already in cat-hr.
        assertEquals("[leave-1, leave-2, mon-user, mon-admin]", fields(tree("getFlowModelTree", "cat-hr", ""), "id"));
        // u-li's role allows cat-office and cat-hr, so also their library -1, but not cat-finance
        assertEquals("[cat-office]", fields(tree("getFlowModelTree", "-1", "1"), "id"));
        // With the filter on, mon-admin, which only role-bpm-admin may see, drops out; the name
        // shown is the definition name, then " v", then its version.
        JsonNode processes = tree("getFlowModelTree", "cat-hr", "1");
        assertEquals("[mon-user, 用户可见 v1, process]", fields(processes, "id", "name", "nodeType"));
        assertEquals("mon-user", processes.get(0).path("attributes").path("pdId").asText());
        // Read the id and parentId pairs as a path: -1 under root, cat-office under -1, cat-hr
        // under cat-office, and only mon-user under cat-hr.
        assertEquals("[-1, root, cat-office, -1, cat-hr, cat-office, mon-user, cat-hr]",
                fields(tree("getAllFlowModelTree", "root", "1"), "id", "parentId"));
        // Without the filter, the whole tree has 12 nodes and starts with the library node.
        JsonNode all = tree("getAllFlowModelTree", "root", "");
        assertEquals("[12, 流程库]", "[" + all.size() + ", " + all.get(0).path("name").asText() + "]");
    }

    @Test
    public void answersInternetExplorer7WithTheTopCatalogsOpened() throws Exception {
        // No session user or parameters are sent; with the MSIE 7.0 User-Agent the reply uses
        // text, _parentId and state fields and nests the first catalogs as closed children of the
        // opened library.
        JsonNode tree = json(post(URL + "getFlowModelTree").header("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0)"));
        assertEquals("[-1, 流程库, root, open]", fields(tree, "id", "text", "_parentId", "state"));
        assertEquals("catalog", tree.get(0).path("attributes").path("nodeType").asText());
        assertEquals("[cat-office, closed, cat-finance, closed]", fields(tree.get(0).path("children"), "id", "state"));
    }

    @Test
    public void listsThePositionsOfTheUsersOrg() throws Exception {
        assertEquals("[pos-director, 主任, pos-manager, 经理, pos-clerk, 科员]",
                fields(json(post(URL + "getPositionTree")), "id", "name"));
    }

    @Test
    public void searchesRunningAndEndedInstancesAndEndsOne() throws Exception {
        // The instance title becomes "监控 mon-end", exactly the entryname keyword that instances()
        // sends, so only this instance matches the searches below.
        addInstance("mon-end", System.currentTimeMillis());
        assertEquals("[mon-end, active]", fields(instances("1").path("rows"), "dbid", "state"));
        // isRunning 0 asks for ended instances; none match the keyword before doend.
        assertEquals(0, instances("0").path("records").asInt());
        // After doend the instance moves from the running search to the ended one with state
        // ended; a second doend on it is refused with an error naming the id.
        assertEquals(true, json(post(URL + "doend").param("executionId", "mon-end")).path("success").asBoolean());
        assertEquals(0, instances("1").path("records").asInt());
        assertEquals("[mon-end, ended]", fields(instances("0").path("rows"), "dbid", "state"));
        assertEquals("instance mon-end has ended", json(post(URL + "doend").param("executionId", "mon-end")).path("error")
                .asText());
    }

    @Test
    public void readsTheVariablesWhoseNameAndValueMatch() throws Exception {
        addInstance("mon-vars", System.currentTimeMillis());
        // keyWord is JSON text in which strName "rea" and strValue "出" must both match, so
        // reason=出差 is returned and days=2 is not.
        assertEquals("[reason, 出差]", fields(json(post(URL + "getProcessEntryVariable").param("processInstanceId", "mon-vars")
                .param("keyWord", "{\"strName\":\"rea\",\"strValue\":\"出\"}")).path("rows"), "name", "value"));
    }

    @Test
    public void deletesAHistoryTaskOfTheInstanceOnly() throws Exception {
        // The task belongs to pi-04, so the delete that names pi-05 is refused and the one that
        // names pi-04 succeeds.
        Store.add("tasks", "{\"id\":\"mon-task\",\"instanceId\":\"pi-04\",\"state\":\"completed\"}");
        assertEquals("task mon-task is no task of instance pi-05", deleteTask("pi-05").path("error").asText());
        assertEquals(true, deleteTask("pi-04").path("success").asBoolean());
    }

    @Test
    public void listsTheExceptionsOfACatalogOrAProcess() throws Exception {
        // With rows=1 there is one exception per page: the two exceptions under cat-office give
        // records 2 and a total of 2 pages, with ex-01 on page one.
        JsonNode catalog = json(post(URL + "getProcessExceptionListByPage").param("id", "cat-office").param("nodeType", "catalog")
                .param("rows", "1"));
        assertEquals("[2, 2, ex-01]", "[" + catalog.path("records") + ", " + catalog.path("total") + ", "
                + catalog.path("rows").get(0).path("dbid_").asText() + "]");
        // For a process node the filter is its pdId, which yields only ex-02.
        assertEquals("[ex-02]", fields(json(post(URL + "getProcessExceptionListByPage").param("id", "expense-1")
                .param("nodeType", "process").param("pdId", "expense-1")).path("rows"), "dbid_"));
    }

    @Test
    public void countsByMonthAndStateWhatIsStartedAndEnded() throws Exception {
        // Day 15 of the current year always falls in January, so this start time lands at index 0
        // of the start array.
        long january = LocalDate.now().withDayOfYear(15).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Calendar.MONTH is zero-based, matching the array index that months() reads; doend below
        // ends the instance now, in this month.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // This snapshot is taken before any change; each assertion below checks a difference of
        // one from it.
        JsonNode before = json(post(URL + "getProcInstCount"));
        addInstance("mon-count", january);
        // The exception names mon-count and raises exceptionCount by one, alongside the new active
        // instance.
        Store.add("exceptions", "{\"id\":\"mon-ex\",\"instanceId\":\"mon-count\",\"pdId\":\"leave-2\"}");
        JsonNode started = json(post(URL + "getProcInstCount"));
        assertEquals(months(before, "start", 0) + 1, months(started, "start", 0));
        assertEquals(before.path("activeCount").asInt() + 1, started.path("activeCount").asInt());
        assertEquals(before.path("exceptionCount").asInt() + 1, started.path("exceptionCount").asInt());
        json(post(URL + "doend").param("executionId", "mon-count"));
        JsonNode ended = json(post(URL + "getProcInstCount"));
        assertEquals(months(before, "end", month) + 1, months(ended, "end", month));
        // Ending the instance removes it from activeCount again and adds it to endedCount.
        assertEquals(before.path("activeCount").asInt(), ended.path("activeCount").asInt());
        assertEquals(before.path("endedCount").asInt() + 1, ended.path("endedCount").asInt());
        // The month counts arrive as JSON text holding one entry per month.
        assertEquals(12, new ObjectMapper().readTree(ended.path("endProcessMonthCount").asText()).size());
    }

    private JsonNode tree(String handler, String id, String needPermission) throws Exception {
        // Every tree request runs as u-li through the session attribute userId, so needPermission
        // "1" filters by u-li's roles.
        return json(post(URL + handler).param("id", id).param("needPermission", needPermission).sessionAttr("userId", "u-li"));
    }

    private static void addInstance(String id, long startTime) {
        // Each instance starts active under leave-2 in dept-finance with two variables, days and
        // reason, which the variable search then filters.
        Store.add("processInstances", "{\"id\":\"" + id + "\",\"pdId\":\"leave-2\",\"title\":\"监控 " + id + "\","
                + "\"starterId\":\"u-li\",\"deptId\":\"dept-finance\",\"state\":\"active\",\"startTime\":" + startTime
                + ",\"variables\":{\"days\":2,\"reason\":\"出差\"}}");
    }

    private JsonNode instances(String isRunning) throws Exception {
        // The search is scoped to catalog cat-hr, which holds leave-2, and filtered by the title
        // of mon-end only.
        return json(post(URL + "getPrcessInstListByPage").param("isRunning", isRunning).param("id", "cat-hr")
                .param("nodeType", "catalog").param("keyWord", "{\"entryname\":\"监控 mon-end\"}"));
    }

    private JsonNode deleteTask(String processInstanceId) throws Exception {
        // The task id is always mon-task, so only the instance id varies between calls.
        return json(post(URL + "deleteHistoryTask").param("processInstanceId", processInstanceId).param("taskId", "mon-task"));
    }

    /** The count of the month (0 for January) in the start or end month array. */
    private static int months(JsonNode counts, String kind, int month) throws Exception {
        // The field named kind plus "ProcessMonthCount" holds a JSON array as text, so it is
        // parsed again before indexing; kind is "start" or "end".
        return new ObjectMapper().readTree(counts.path(kind + "ProcessMonthCount").asText()).get(month).asInt();
    }
}
