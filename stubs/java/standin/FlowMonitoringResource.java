/*
 * Part of the BPM service stand-in: the flow monitoring analyses (FlowMonitoringRest). Every
 * operation looks at the stored process instances or tasks of the ids it is given (processes,
 * users, departments, positions, or processes and activity names) that began in its time range,
 * and either groups them into chart rows (counts, KPI counts or durations) or answers one page of
 * them as detail rows. Durations are in hours; the reasonable and warning times of the task
 * activities are in the table activityLimits.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class FlowMonitoringResource {

    private static final String INSTANCES = "processInstances";
    private static final String TASKS = "tasks";
    private static final double HOUR = 3600000.0;

    /** What the records are grouped by, with the column that names a group. */
    private enum By {
        PROC("PROC_NAME"), USER("EMP_NAME"), DEPT("DEPT_NAME"), POS("POS_NAME"), ACTIVITY("PROC_NAME");

        private final String label;

        By(String label) {
            this.label = label;
        }
    }

    /** Which of the selected records count: all, those still waiting, or the hand-overs. */
    private enum Only {
        ALL(null), WAITING(null), TO_USER(By.USER), TO_DEPT(By.DEPT), TO_POS(By.POS);

        /** A hand-over: the task went to another user, department or position than the one before. */
        private final By handedOverTo;

        Only(By handedOverTo) {
            this.handedOverTo = handedOverTo;
        }
    }

    /** What a chart row gives of its group. */
    private enum Measure {
        COUNT, KPI, EFF, MAX, AVG
    }

    /** A process instance or task as the analyses see it. */
    private static final class Fact {
        private final Map<By, String> keys = new EnumMap<By, String>(By.class);
        private final Set<By> handedOver = EnumSet.noneOf(By.class);
        private String id;
        private String instanceId;
        private String pdId;
        private String activityName;
        private String taskName;
        private long start;
        private Long end;
        /** Reasonable and warning durations in milliseconds; 0 when the activity has none. */
        private long reasonable;
        private long warning;

        private long duration(long now) {
            return (end != null ? end : now) - start;
        }
    }

    // Instance, task and hand-over counts of the analysis page, as chart rows and as detail pages.

    public Object getInstCountByProcS(JsonNode args) { return chart(INSTANCES, By.PROC, Only.ALL, Measure.COUNT, args); }
    public Object getInstCountByProcSByPage(JsonNode args) { return page(INSTANCES, By.PROC, Only.ALL, args); }
    public Object getTaskCountByProcS(JsonNode args) { return chart(TASKS, By.PROC, Only.ALL, Measure.COUNT, args); }
    public Object getTaskCountByProcSByPage(JsonNode args) { return page(TASKS, By.PROC, Only.ALL, args); }
    public Object getToDeptCountByProcS(JsonNode args) { return chart(TASKS, By.PROC, Only.TO_DEPT, Measure.COUNT, args); }
    public Object getToDeptCountByProcSByPage(JsonNode args) { return page(TASKS, By.PROC, Only.TO_DEPT, args); }
    public Object getToPosCountByProcS(JsonNode args) { return chart(TASKS, By.PROC, Only.TO_POS, Measure.COUNT, args); }
    public Object getToPosCountByProcSByPage(JsonNode args) { return page(TASKS, By.PROC, Only.TO_POS, args); }
    public Object getInstCountByUserS(JsonNode args) { return chart(INSTANCES, By.USER, Only.ALL, Measure.COUNT, args); }
    public Object getInstCountByUserSByPage(JsonNode args) { return page(INSTANCES, By.USER, Only.ALL, args); }
    public Object getInstCountByDeptS(JsonNode args) { return chart(INSTANCES, By.DEPT, Only.ALL, Measure.COUNT, args); }
    public Object getInstCountByDeptSByPage(JsonNode args) { return page(INSTANCES, By.DEPT, Only.ALL, args); }
    public Object getInstCountByPosS(JsonNode args) { return chart(INSTANCES, By.POS, Only.ALL, Measure.COUNT, args); }
    public Object getInstCountByPosSByPage(JsonNode args) { return page(INSTANCES, By.POS, Only.ALL, args); }
    public Object getTaskCountByUserS(JsonNode args) { return chart(TASKS, By.USER, Only.ALL, Measure.COUNT, args); }
    public Object getTaskCountByUserSByPage(JsonNode args) { return page(TASKS, By.USER, Only.ALL, args); }
    public Object getTaskCountByDeptS(JsonNode args) { return chart(TASKS, By.DEPT, Only.ALL, Measure.COUNT, args); }
    public Object getTaskCountByDeptSByPage(JsonNode args) { return page(TASKS, By.DEPT, Only.ALL, args); }
    public Object getTaskCountByPosS(JsonNode args) { return chart(TASKS, By.POS, Only.ALL, Measure.COUNT, args); }
    public Object getTaskCountByPosSByPage(JsonNode args) { return page(TASKS, By.POS, Only.ALL, args); }
    public Object getTaskCountByActivityS(JsonNode args) { return chart(TASKS, By.ACTIVITY, Only.ALL, Measure.COUNT, args); }
    public Object getTaskCountByActivitySByPage(JsonNode args) { return page(TASKS, By.ACTIVITY, Only.ALL, args); }
    public Object getToDeptCountByActivityS(JsonNode args) { return chart(TASKS, By.ACTIVITY, Only.TO_DEPT, Measure.COUNT, args); }
    public Object getToDeptCountByActivitySByPage(JsonNode args) { return page(TASKS, By.ACTIVITY, Only.TO_DEPT, args); }
    public Object getToPosCountByActivityS(JsonNode args) { return chart(TASKS, By.ACTIVITY, Only.TO_POS, Measure.COUNT, args); }
    public Object getToPosCountByActivitySByPage(JsonNode args) { return page(TASKS, By.ACTIVITY, Only.TO_POS, args); }

    // The monitoring dashboard: tasks waiting at the end of the range, times and task counts.

    public Object getWaitForTaskCountByProc(JsonNode args) { return chart(TASKS, By.PROC, Only.WAITING, Measure.COUNT, args); }
    public Object getMaxTimeByProc(JsonNode args) { return chart(INSTANCES, By.PROC, Only.ALL, Measure.MAX, args); }
    public Object getTaskCountByProc(JsonNode args) { return chart(TASKS, By.PROC, Only.ALL, Measure.COUNT, args); }
    public Object getWaitForTaskCountByUser(JsonNode args) { return chart(TASKS, By.USER, Only.WAITING, Measure.COUNT, args); }
    public Object getAvgTaskTimeByUser(JsonNode args) { return chart(TASKS, By.USER, Only.ALL, Measure.AVG, args); }
    public Object getTaskCountByUser(JsonNode args) { return chart(TASKS, By.USER, Only.ALL, Measure.COUNT, args); }
    public Object getWaitForTaskCountByDept(JsonNode args) { return chart(TASKS, By.DEPT, Only.WAITING, Measure.COUNT, args); }
    public Object getAvgTaskTimeByDept(JsonNode args) { return chart(TASKS, By.DEPT, Only.ALL, Measure.AVG, args); }
    public Object getTaskCountByDept(JsonNode args) { return chart(TASKS, By.DEPT, Only.ALL, Measure.COUNT, args); }
    public Object getWaitForTaskCountByPos(JsonNode args) { return chart(TASKS, By.POS, Only.WAITING, Measure.COUNT, args); }
    public Object getAvgTaskTimeByPos(JsonNode args) { return chart(TASKS, By.POS, Only.ALL, Measure.AVG, args); }
    public Object getTaskCountByPos(JsonNode args) { return chart(TASKS, By.POS, Only.ALL, Measure.COUNT, args); }

    // KPI (within the reasonable time, within the warning time, past it) and efficiency (longest,
    // shortest, average duration) of process instances ("Proc") or tasks ("Task").

    public Object getKPIAnalyzeForProcS(JsonNode args) { return chart(INSTANCES, By.PROC, Only.ALL, Measure.KPI, args); }
    public Object getKPIAnalyzeForProcSByPage(JsonNode args) { return page(INSTANCES, By.PROC, Only.ALL, args); }
    public Object getKPIAnalyzeForTaskS(JsonNode args) { return chart(TASKS, By.PROC, Only.ALL, Measure.KPI, args); }
    public Object getKPIAnalyzeForTaskSByPage(JsonNode args) { return page(TASKS, By.PROC, Only.ALL, args); }
    public Object getEffAnalyzeForProcS(JsonNode args) { return chart(INSTANCES, By.PROC, Only.ALL, Measure.EFF, args); }
    public Object getEffAnalyzeForProcSByPage(JsonNode args) { return page(INSTANCES, By.PROC, Only.ALL, args); }
    public Object getEffAnalyzeForTaskS(JsonNode args) { return chart(TASKS, By.PROC, Only.ALL, Measure.EFF, args); }
    public Object getEffAnalyzeForTaskSByPage(JsonNode args) { return page(TASKS, By.PROC, Only.ALL, args); }
    public Object getKPIAnalyzeForProcByOrgS(JsonNode args) { return chart(INSTANCES, By.USER, Only.ALL, Measure.KPI, args); }
    public Object getKPIAnalyzeForProcByOrgSByPage(JsonNode args) { return page(INSTANCES, By.USER, Only.ALL, args); }
    public Object getKPIAnalyzeForTaskByOrgS(JsonNode args) { return chart(TASKS, By.USER, Only.ALL, Measure.KPI, args); }
    public Object getKPIAnalyzeForTaskByOrgSByPage(JsonNode args) { return page(TASKS, By.USER, Only.ALL, args); }
    public Object getEffAnalyzeForProcByOrgS(JsonNode args) { return chart(INSTANCES, By.USER, Only.ALL, Measure.EFF, args); }
    public Object getEffAnalyzeForProcByOrgSByPage(JsonNode args) { return page(INSTANCES, By.USER, Only.ALL, args); }
    public Object getEffAnalyzeForTaskByOrgS(JsonNode args) { return chart(TASKS, By.USER, Only.ALL, Measure.EFF, args); }
    public Object getEffAnalyzeForTaskByOrgSByPage(JsonNode args) { return page(TASKS, By.USER, Only.ALL, args); }
    public Object getKPIAnalyzeForProcByDeptS(JsonNode args) { return chart(INSTANCES, By.DEPT, Only.ALL, Measure.KPI, args); }
    public Object getKPIAnalyzeForProcByDeptSByPage(JsonNode args) { return page(INSTANCES, By.DEPT, Only.ALL, args); }
    public Object getKPIAnalyzeForTaskByDeptS(JsonNode args) { return chart(TASKS, By.DEPT, Only.ALL, Measure.KPI, args); }
    public Object getKPIAnalyzeForTaskByDeptSByPage(JsonNode args) { return page(TASKS, By.DEPT, Only.ALL, args); }
    public Object getEffAnalyzeForProcByDeptS(JsonNode args) { return chart(INSTANCES, By.DEPT, Only.ALL, Measure.EFF, args); }
    public Object getEffAnalyzeForProcByDeptSByPage(JsonNode args) { return page(INSTANCES, By.DEPT, Only.ALL, args); }
    public Object getEffAnalyzeForTaskByDeptS(JsonNode args) { return chart(TASKS, By.DEPT, Only.ALL, Measure.EFF, args); }
    public Object getEffAnalyzeForTaskByDeptSByPage(JsonNode args) { return page(TASKS, By.DEPT, Only.ALL, args); }
    public Object getKPIAnalyzeForProcByPosS(JsonNode args) { return chart(INSTANCES, By.POS, Only.ALL, Measure.KPI, args); }
    public Object getKPIAnalyzeForProcByPosSByPage(JsonNode args) { return page(INSTANCES, By.POS, Only.ALL, args); }
    public Object getKPIAnalyzeForTaskByPosS(JsonNode args) { return chart(TASKS, By.POS, Only.ALL, Measure.KPI, args); }
    public Object getKPIAnalyzeForTaskByPosSByPage(JsonNode args) { return page(TASKS, By.POS, Only.ALL, args); }
    public Object getEffAnalyzeForProcByPosS(JsonNode args) { return chart(INSTANCES, By.POS, Only.ALL, Measure.EFF, args); }
    public Object getEffAnalyzeForProcByPosSByPage(JsonNode args) { return page(INSTANCES, By.POS, Only.ALL, args); }
    public Object getEffAnalyzeForTaskByPosS(JsonNode args) { return chart(TASKS, By.POS, Only.ALL, Measure.EFF, args); }
    public Object getEffAnalyzeForTaskByPosSByPage(JsonNode args) { return page(TASKS, By.POS, Only.ALL, args); }
    public Object getKPIAnalyzeForActivityS(JsonNode args) { return chart(TASKS, By.ACTIVITY, Only.ALL, Measure.KPI, args); }
    public Object getKPIAnalyzeForActivitySByPage(JsonNode args) { return page(TASKS, By.ACTIVITY, Only.ALL, args); }
    public Object getEffAnalyzeForActivityS(JsonNode args) { return chart(TASKS, By.ACTIVITY, Only.ALL, Measure.EFF, args); }
    public Object getEffAnalyzeForActivitySByPage(JsonNode args) { return page(TASKS, By.ACTIVITY, Only.ALL, args); }

    // The waiting, time and hand-over ("put") detail grids.

    public Object getWaitForDetaiForProcS(JsonNode args) { return page(TASKS, By.PROC, Only.WAITING, args); }
    public Object getTimeAndPutDetailForProcS(JsonNode args) { return page(TASKS, By.PROC, Only.ALL, args); }
    public Object getWaitForDetailForUserS(JsonNode args) { return page(TASKS, By.USER, Only.WAITING, args); }
    public Object getTimeDetailForUserS(JsonNode args) { return page(TASKS, By.USER, Only.ALL, args); }
    public Object getPutDetailForUserS(JsonNode args) { return page(TASKS, By.USER, Only.TO_USER, args); }
    public Object getWaitForDetailForDeptS(JsonNode args) { return page(TASKS, By.DEPT, Only.WAITING, args); }
    public Object getTimeDetailForDeptS(JsonNode args) { return page(TASKS, By.DEPT, Only.ALL, args); }
    public Object getPutDetailForDeptS(JsonNode args) { return page(TASKS, By.DEPT, Only.TO_DEPT, args); }
    public Object getWaitForDetailForPosS(JsonNode args) { return page(TASKS, By.POS, Only.WAITING, args); }
    public Object getTimeDetailForPosS(JsonNode args) { return page(TASKS, By.POS, Only.ALL, args); }
    public Object getPutDetailForPosS(JsonNode args) { return page(TASKS, By.POS, Only.TO_POS, args); }

    /** One chart row a group (ordered by its id), naming it and giving the measure of its records. */
    private static List<ObjectNode> chart(String kind, By by, Only only, Measure measure, JsonNode args) {
        long now = System.currentTimeMillis();
        Map<String, List<Fact>> groups = new TreeMap<String, List<Fact>>();
        for (Fact fact : select(kind, by, only, args, now)) {
            String key = fact.keys.get(by);
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<Fact>());
            }
            groups.get(key).add(fact);
        }
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (Map.Entry<String, List<Fact>> group : groups.entrySet()) {
            List<Fact> facts = group.getValue();
            ObjectNode row = Store.JSON.createObjectNode().put("ID", group.getKey());
            row.put(by.label, name(by == By.ACTIVITY ? By.PROC : by, facts.get(0)));
            if (by == By.ACTIVITY) {
                row.put("ACT_NAME", facts.get(0).taskName);
            }
            long max = 0;
            long min = Long.MAX_VALUE;
            long sum = 0;
            int[] kpi = new int[3];
            for (Fact fact : facts) {
                long duration = fact.duration(now);
                max = Math.max(max, duration);
                min = Math.min(min, duration);
                sum += duration;
                kpi[fact.reasonable == 0 || duration <= fact.reasonable ? 0 : duration <= fact.warning ? 1 : 2]++;
            }
            if (measure == Measure.COUNT) {
                row.put("COUNT", facts.size());
            } else if (measure == Measure.KPI) {
                row.put("REASONABLE_COUNT", kpi[0]).put("WARNING_COUNT", kpi[1]).put("WARNING_OUT_COUNT", kpi[2]);
            } else if (measure == Measure.AVG) {
                row.put("TASK_DUR_AVG", hours(sum / facts.size()));
            } else {
                row.put("MAX_DUR", hours(max));
                if (measure == Measure.EFF) {
                    row.put("MIN_DUR", hours(min)).put("AVG_DUR", hours(sum / facts.size()));
                }
            }
            rows.add(row);
        }
        return rows;
    }

    /** The page the last argument asks for of the selected records, as detail rows. */
    private static ObjectNode page(String kind, By by, Only only, JsonNode args) {
        long now = System.currentTimeMillis();
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (Fact fact : select(kind, by, only, args, now)) {
            ObjectNode row = Store.JSON.createObjectNode().put("id", fact.id).put("procName", name(By.PROC, fact))
                    .put("instID", fact.instanceId).put("taskName", fact.taskName)
                    .put("empName", name(By.USER, fact)).put("deptName", name(By.DEPT, fact))
                    .put("posName", name(By.POS, fact)).put("cycleFrom", fact.start).put("cycleEnd", fact.end)
                    .put("duRation", hours(fact.duration(now)));
            row.put("reasTime", fact.reasonable == 0 ? null : fact.start + fact.reasonable);
            rows.add(row);
        }
        JsonNode asked = args.path(by == By.ACTIVITY ? "dto5" : "dto4");
        int size = Math.max(1, asked.path("rows").asInt(10));
        int pageNo = asked.path("page").asInt(1);
        ObjectNode answer = Store.JSON.createObjectNode();
        answer.putObject("pageParameter").put("page", pageNo).put("rows", size).put("totalCount", rows.size())
                .put("totalPage", (rows.size() + size - 1) / size);
        answer.putPOJO("result", Store.page(rows, pageNo, size));
        return answer;
    }

    /**
     * The records of the ids given first (for activities: the processes, then the activity names),
     * that began between the two times after them (either may be missing), and that count as the
     * filter says; a task waits while it has not ended by the end time, or by now without one.
     */
    private static List<Fact> select(String kind, By by, Only only, JsonNode args, long now) {
        int first = by == By.ACTIVITY ? 3 : 2;
        List<String> ids = texts(args.path("dto1"));
        List<String> names = by == By.ACTIVITY ? texts(args.path("dto2")) : null;
        JsonNode from = args.path("dto" + first);
        JsonNode to = args.path("dto" + (first + 1));
        long at = to.isNumber() ? to.asLong() : now;
        List<Fact> selected = new ArrayList<Fact>();
        for (Fact fact : facts(kind)) {
            boolean chosen = by == By.ACTIVITY
                    ? ids.contains(fact.pdId) && (names.contains(fact.activityName) || names.contains(fact.keys.get(by)))
                    : ids.contains(fact.keys.get(by));
            if (!chosen || from.isNumber() && fact.start < from.asLong() || to.isNumber() && fact.start > to.asLong()) {
                continue;
            }
            if (only == Only.ALL || only == Only.WAITING && (fact.end == null || fact.end > at)
                    || only.handedOverTo != null && fact.handedOver.contains(only.handedOverTo)) {
                selected.add(fact);
            }
        }
        return selected;
    }

    /**
     * The stored instances or tasks, in the order they began. An instance is held by its starter,
     * in his department and position there; a task by its assignee, and it is a hand-over to
     * another user, department or position where it differs from the task before it in its
     * instance (or from the starter, for the first task).
     */
    private static List<Fact> facts(String kind) {
        Map<String, long[]> limits = limits();
        Map<String, Fact> holders = new HashMap<String, Fact>();
        List<Fact> facts = new ArrayList<Fact>();
        for (ObjectNode row : Store.rows(INSTANCES)) {
            Fact fact = fact(row, row.path("startTime"), limits.get(row.path("pdId").asText()));
            fact.instanceId = fact.id;
            fact.keys.put(By.USER, row.path("starterId").asText());
            fact.keys.put(By.POS, Records.starterPosition(row));
            holders.put(fact.id, fact);
            facts.add(fact);
        }
        if (!kind.equals(TASKS)) {
            return inOrder(facts);
        }
        List<Fact> tasks = new ArrayList<Fact>();
        for (ObjectNode row : Store.rows(TASKS)) {
            String activity = row.path("pdId").asText() + "_" + row.path("activityName").asText();
            Fact task = fact(row, row.path("createTime"), limits.get(activity));
            task.instanceId = row.path("instanceId").asText();
            task.activityName = row.path("activityName").asText();
            task.taskName = row.path("activityAlias").asText();
            task.keys.put(By.USER, row.path("assigneeId").asText());
            task.keys.put(By.POS, row.path("positionId").asText());
            task.keys.put(By.ACTIVITY, activity);
            tasks.add(task);
        }
        for (Fact task : inOrder(tasks)) {
            Fact before = holders.get(task.instanceId);
            for (By by : EnumSet.of(By.USER, By.DEPT, By.POS)) {
                if (before == null || !before.keys.get(by).equals(task.keys.get(by))) {
                    task.handedOver.add(by);
                }
            }
            holders.put(task.instanceId, task);
        }
        return tasks;
    }

    private static List<Fact> inOrder(List<Fact> facts) {
        facts.sort((a, b) -> Long.compare(a.start, b.start));
        return facts;
    }

    /**
     * The reasonable and warning durations (ms) of each task activity ("pdId_activityName") and,
     * summed over its task activities, of each process ("pdId").
     */
    private static Map<String, long[]> limits() {
        Map<String, long[]> limits = new HashMap<String, long[]>();
        for (ObjectNode row : Store.rows("activityLimits")) {
            long[] activity = {(long) (row.path("reasonableHours").asDouble() * HOUR),
                (long) (row.path("warningHours").asDouble() * HOUR)};
            String pdId = row.path("pdId").asText();
            limits.put(pdId + "_" + row.path("activityName").asText(), activity);
            long[] process = limits.containsKey(pdId) ? limits.get(pdId) : new long[2];
            limits.put(pdId, new long[] {process[0] + activity[0], process[1] + activity[1]});
        }
        return limits;
    }

    /** The fields an instance and a task share. */
    private static Fact fact(ObjectNode row, JsonNode start, long[] limit) {
        Fact fact = new Fact();
        fact.id = row.path("id").asText();
        fact.pdId = row.path("pdId").asText();
        fact.keys.put(By.PROC, fact.pdId);
        fact.keys.put(By.DEPT, row.path("deptId").asText());
        fact.start = start.asLong();
        fact.end = row.path("endTime").isNumber() ? row.path("endTime").asLong() : null;
        fact.reasonable = limit == null ? 0 : limit[0];
        fact.warning = limit == null ? 0 : limit[1];
        return fact;
    }

    /** The name of the process, user, department or position that holds the record. */
    private static String name(By by, Fact fact) {
        String id = fact.keys.get(by);
        String name = Records.name(by == By.PROC ? "pd" : by == By.DEPT ? "dept" : by == By.POS ? "position" : "user", id);
        return name == null ? id : name;
    }

    private static List<String> texts(JsonNode list) {
        List<String> texts = new ArrayList<String>();
        for (JsonNode item : list) {
            texts.add(item.asText());
        }
        return texts;
    }

    private static double hours(long millis) {
        return Math.round(millis / HOUR * 100) / 100.0;
    }
}
