/*
 * Checks the flow-monitoring chart and grid handlers under /bpa/flowmonitoring/ against one
 * process built fresh for every test. The @Before method adds an activity limit, two instances and
 * three tasks under a random process id. Each chart is asked only about this id and its activity
 * "check", so the expected counts follow from the times set in the fixture. Chart handlers take a
 * JSON request body built by chart(), while the paged grids take a form parameter named param that
 * holds JSON. add() lets the record templates be written with single quotes and turns them into
 * double quotes before storing.
 */
package ixrano.platform6.bpmreform.flowmonitoring.action;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.ConsoleTest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;

import standin.Store;

public class FlowMonitoringActionTest extends ConsoleTest {

    private static final String URL = "/bpa/flowmonitoring/";
    private static final long HOUR = 3600000L;

    /**
     * Captured once per test instance; every time in the fixture and in the assertions is an
     * offset from it.
     */
    private final long now = System.currentTimeMillis();
    /**
     * JUnit makes a new instance for each test, so each test gets its own process id and its
     * records stay apart from those of other tests.
     */
    private final String proc = "fm-" + UUID.randomUUID();

    /**
     * A process of its own, whose activity "check" is reasonable within 1 hour and warns within 2:
     * instance i1 (u-wang of the finance dept, 5 hours long) with tasks t1 (u-li, finance, 0.5 h)
     * and t2 (u-zhao, a department of its own, 1.5 h); instance i2 (u-chen of sales, 3 hours ago) with the open task
     * t3 (u-li, finance).
     */
    @Before
    public void addProcess() {
        add("activityLimits", "{'pdId':'%s','activityName':'check','reasonableHours':1,'warningHours':2}", proc);
        add("processInstances", "{'id':'%s-i1','pdId':'%1$s','starterId':'u-wang','deptId':'dept-finance',"
                + "'startTime':%d,'endTime':%d}", proc, now - 10 * HOUR, now - 5 * HOUR);
        add("processInstances", "{'id':'%s-i2','pdId':'%1$s','starterId':'u-chen','deptId':'dept-sales',"
                + "'startTime':%d}", proc, now - 3 * HOUR);
        // t1 runs 0.5 h (from 10 h to 9.5 h ago), inside the reasonable hour; t2 follows it for
        // 1.5 h, past the reasonable hour but within the warning limit.
        task("t1", "i1", "u-li", "dept-finance", "pos-manager", now - 10 * HOUR, now - 19 * HOUR / 2);
        task("t2", "i1", "u-zhao", proc + "-audit", "pos-clerk", now - 19 * HOUR / 2, now - 8 * HOUR);
        // t3 has no end, so it counts as waiting.
        task("t3", "i2", "u-li", "dept-finance", "pos-manager", now - 3 * HOUR, null);
    }

    @Test
    public void countsInstancesTasksAndHandOversPerProcess() throws Exception {
        // The process has two instances and three tasks; the key array holds the process id as a
        // quoted JSON string.
        assertEquals("[2]", chart("getInstCountByProcA", null, null).path("instCountByProcVal").asText());
        JsonNode tasks = chart("getTaskCountByProcA", null, null);
        assertEquals("[\"" + proc + "\"]", tasks.path("taskCountByProcKey").asText());
        assertEquals("[3]", tasks.path("taskCountByProcVal").asText());
        assertEquals("[2]", chart("getToDeptCountByProcA", null, null).path("toDeptCountByProcVal").asText());
        assertEquals("[3]", chart("getToPosCountByProcA", null, null).path("toPosCountByProcVal").asText());

        // Three tasks at two rows per page leave one row on page 2: the third task, t3, whose
        // assignee u-li is shown by name.
        JsonNode page = json(post(URL + "getTaskCountByProcAByPage").param("param", "{\"Ids\":[\"" + proc + "\"]}")
                .param("page", "2").param("rows", "2"));
        assertEquals("3 2 2", page.path("records") + " " + page.path("page") + " " + page.path("total"));
        assertEquals(proc + "-t3", page.path("rows").get(0).path("id").asText());
        assertEquals("李娜", page.path("rows").get(0).path("empName").asText());
    }

    @Test
    public void dashboardCountsWaitingTasksAndTimesPerProcess() throws Exception {
        // With the end set to now, only t3 is still open.
        assertEquals("[1]", chart("getWaitForTaskCountByProc", null, now).path("waitForTaskCountVal").asText());
        // i1 ran from 10 h to 5 h ago, so the longest instance took 5.0 hours.
        assertEquals("[5.0]", chart("getMaxTimeByProc", null, null).path("maxTimeVal").asText());
        assertEquals("[3]", chart("getTaskCountByProc", null, null).path("taskCountByProcVal").asText());
    }

    @Test
    public void kpiCountsTasksWithinReasonableTimePerTaskAndProcess() throws Exception {
        // Only t1 stayed within its one reasonable hour; i1's 5 hours exceed it, so the process
        // count is 0.
        assertEquals("[1]", chart("getKPIAnalyzeForTaskS", null, null).path("kPIAnalyzeForTaskVal1").asText());
        assertEquals("[0]", chart("getKPIAnalyzeForProcS", null, null).path("kPIAnalyzeForProcVal1").asText());
    }

    @Test
    public void efficiencyGivesTheLongestHoursPerActivity() throws Exception {
        // Keys join the process id and the alias with a colon, and ids join the process id and the
        // activity name with an underscore. The value 3.0 can only come from t3, open for 3 hours,
        // because t1 and t2 took 0.5 and 1.5 hours.
        JsonNode eff = chart("getEffAnalyzeForActivityS", null, null);
        assertEquals("[\"" + proc + ":核对\"]", eff.path("effAnalyzeForActivityKey").asText());
        assertEquals("[\"" + proc + "_check\"]", eff.path("effAnalyzeForActivityID").asText());
        assertEquals("[3.0]", eff.path("effAnalyzeForActivityVal1").asText());
    }

    /** An activity named with a double quote, handed over first, labels its row in an array that parses. */
    @Test
    public void chartLabelsKeepAQuoteInAName() throws Exception {
        // The Java text \\\" leaves a backslash before the quote, so after the quote swap the
        // stored alias is 核"对; created 11 hours ago, t0 is the earliest hand-over.
        add("tasks", "{'id':'%s-t0','instanceId':'%1$s-i1','pdId':'%1$s','activityName':'check','activityAlias':'核\\\"对',"
                + "'assigneeId':'u-chen','deptId':'dept-sales','positionId':'pos-sales','createTime':%d}", proc, now - 11 * HOUR);
        String labels = chart("getToDeptCountByActivityA", null, null).path("toDeptCountByActivityKey").asText();
        // The label array only parses if the quote inside it was escaped.
        assertEquals(proc + ":核\"对", new ObjectMapper().readTree(labels).get(0).asText());
    }

    @Test
    public void detailGridsPageWaitingTasksAndHandOvers() throws Exception {
        JsonNode waiting = json(post(URL + "getWaitForDetailByProcSDByPage").param("param", "{\"procIds\":[\"" + proc + "\"]}"));
        assertEquals(1, waiting.path("records").asInt());
        // reasTime is t3's creation time, 3 h ago, plus the reasonable hour, which gives 2 h ago.
        assertEquals(now - 2 * HOUR, waiting.path("rows").get(0).path("reasTime").asLong());
        // Only t2, created 9.5 h ago in the audit department, lies in the window from 10 h to 9 h
        // ago.
        JsonNode put = json(post(URL + "getPutDetailByDeptSDByPage").param("param", String.format(
                "{\"deptIds\":[\"%s-audit\"],\"startTime\":%d,\"endTime\":%d}", proc, now - 10 * HOUR, now - 9 * HOUR)));
        assertEquals(1, put.path("records").asInt());
        assertEquals(proc + "-t2", put.path("rows").get(0).path("id").asText());
    }

    @Test
    public void chartsWithoutMatchingRowsAnswerEmptyArrays() throws Exception {
        // No record of this process was created between 30 and 20 hours ago, so every array comes
        // back empty.
        JsonNode eff = chart("getEffAnalyzeForProcS", now - 30 * HOUR, now - 20 * HOUR);
        assertEquals("[] [] [] [] []", eff.path("effAnalyzeForProcKey").asText() + " " + eff.path("effAnalyzeForProcVal1").asText()
                + " " + eff.path("effAnalyzeForProcVal2").asText() + " " + eff.path("effAnalyzeForProcVal3").asText()
                + " " + eff.path("effAnalyzeForProcID").asText());
    }

    /** Asked about a future end, the dashboard counts what waits now, not what will be done by then. */
    @Test
    public void waitingCountsClampAFutureEndTimeToNow() throws Exception {
        // t4 ends an hour from now; with the end clamped to now it is still open, so t3 and t4 are
        // counted.
        task("t4", "i2", "u-li", "dept-finance", "pos-manager", now - HOUR, now + HOUR);
        assertEquals("[2]", chart("getWaitForTaskCountByProc", null, now + 2 * HOUR).path("waitForTaskCountVal").asText());
    }

    private JsonNode chart(String handler, Long start, Long end) throws Exception {
        // startTime and endTime are left out of the body when null.
        String body = "{\"procIds\":[\"" + proc + "\"],\"activityNames\":[\"check\"]"
                + (start == null ? "" : ",\"startTime\":" + start) + (end == null ? "" : ",\"endTime\":" + end) + "}";
        return json(post(URL + handler).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    private void task(String id, String instance, String user, String dept, String position, long created, Long ended) {
        // %1$s reuses the process id in the instance and process fields; a null end prints as
        // null, which gives a task with no end time.
        add("tasks", "{'id':'%s-%s','instanceId':'%1$s-%s','pdId':'%1$s','activityName':'check','activityAlias':'核对',"
                + "'assigneeId':'%s','deptId':'%s','positionId':'%s','createTime':%d,'endTime':%s}",
                proc, id, instance, user, dept, position, created, ended);
    }

    private static void add(String table, String record, Object... values) {
        // The swap runs after formatting, so any single quote inside a value also becomes a double
        // quote.
        Store.add(table, String.format(record, values).replace('\'', '"'));
    }
}
