/*
 * Part of the BPM service stand-in: the core records (catalogs, process definitions, instances,
 * tasks, activity instances, exceptions) as the console's lists and analyses read them: their
 * filters, durations and rankings, and their rows in the field names of the console's DTOs.
 */
package standin;

import ixrano.platform6.api.sysuser.Directory;
import ixrano.platform6.api.sysuser.dto.SysDept;
import ixrano.platform6.api.sysuser.dto.SysPosition;
import ixrano.platform6.api.sysuser.dto.SysUser;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Function;

final class Records {

    private Records() {
    }

    /** Whether the field holds the wanted value; no wanted value (missing or empty) matches all. */
    static boolean matches(JsonNode record, String field, JsonNode wanted) {
        return wanted.asText().isEmpty() || record.path(field).asText().equals(wanted.asText());
    }

    /** The rows that hold every field of the filter, each as the test of the row and the field tells. */
    static List<ObjectNode> matching(List<ObjectNode> rows, JsonNode filter,
            BiPredicate<ObjectNode, Map.Entry<String, JsonNode>> test) {
        List<ObjectNode> found = new ArrayList<ObjectNode>();
        for (ObjectNode row : rows) {
            boolean matches = true;
            for (Iterator<Map.Entry<String, JsonNode>> it = filter.fields(); it.hasNext();) {
                matches &= test.test(row, it.next());
            }
            if (matches) {
                found.add(row);
            }
        }
        return found;
    }

    /** Whether the time field lies on the days from begin to end (yyyy-MM-dd, both included; empty for no bound). */
    static boolean within(JsonNode record, String field, JsonNode begin, JsonNode end) {
        if (!record.path(field).isNumber()) {
            return false;
        }
        long time = record.path(field).asLong();
        return (begin.asText().isEmpty() || time >= dayStart(begin.asText(), 0))
                && (end.asText().isEmpty() || time < dayStart(end.asText(), 1));
    }

    private static long dayStart(String day, int plusDays) {
        return LocalDate.parse(day).plusDays(plusDays).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Milliseconds from the start field to the end field, or to now while there is no end. */
    static long duration(JsonNode record, String start, String end) {
        long until = record.path(end).isNumber() ? record.path(end).asLong() : System.currentTimeMillis();
        return until - record.path(start).asLong();
    }

    /** The catalogs of the org (every one for none) directly under a catalog, in their order. */
    static List<ObjectNode> childCatalogs(String parentId, JsonNode orgIdentity) {
        List<ObjectNode> catalogs = new ArrayList<ObjectNode>();
        for (ObjectNode catalog : Store.where("catalogs", "parentId", parentId)) {
            if (matches(catalog, "orgIdentity", orgIdentity)) {
                catalogs.add(catalog);
            }
        }
        Store.sort(catalogs, "orderBy", "asc");
        return catalogs;
    }

    /** A catalog as a FlowTypeModel node. */
    static ObjectNode catalogNode(JsonNode catalog, boolean isParent) {
        return Store.JSON.createObjectNode().put("id", catalog.path("id").asText())
                .put("name", catalog.path("name").asText()).put("parentId", catalog.path("parentId").asText())
                .put("nodeType", "catalog").put("isParent", isParent);
    }

    /** The ids of the catalog and the catalogs beneath it at any depth. */
    static Set<String> catalogIds(String catalogId) {
        Set<String> catalogs = new HashSet<String>();
        catalogs.add(catalogId);
        for (int size = 0; size < catalogs.size();) {
            size = catalogs.size();
            for (ObjectNode catalog : Store.rows("catalogs")) {
                if (catalogs.contains(catalog.path("parentId").asText())) {
                    catalogs.add(catalog.path("id").asText());
                }
            }
        }
        return catalogs;
    }

    /** The ids of the definitions in the catalog and the catalogs beneath it; every one for none. */
    static Set<String> definitionIds(JsonNode catalogId) {
        Set<String> catalogs = catalogId.asText().isEmpty() ? new HashSet<String>() : catalogIds(catalogId.asText());
        Set<String> ids = new HashSet<String>();
        for (ObjectNode definition : Store.rows("processDefinitions")) {
            if (catalogs.isEmpty() || catalogs.contains(definition.path("catalogId").asText())) {
                ids.add(definition.path("id").asText());
            }
        }
        return ids;
    }

    /** The name of a definition (pd), department (dept), position or user, as the rankings name them. */
    static String name(String kind, String id) {
        if ("pd".equals(kind)) {
            ObjectNode definition = Store.find("processDefinitions", "id", id);
            return definition == null ? null : definition.path("name").asText();
        }
        if ("dept".equals(kind)) {
            SysDept dept = Directory.dept(id);
            return dept == null ? null : dept.getDeptName();
        }
        if ("position".equals(kind)) {
            SysPosition position = Directory.position(id);
            return position == null ? null : position.getPositionName();
        }
        SysUser user = Directory.user(id);
        return user == null ? null : user.getName();
    }

    /**
     * The position the starter of an instance holds in the instance's department, or in his first
     * department if he is not in that one.
     */
    static String starterPosition(JsonNode instance) {
        String deptId = instance.path("deptId").asText();
        String found = "";
        for (Map<String, String> member : Directory.members(Directory.get().getUserDeptPositions(), "userId",
                instance.path("starterId").asText())) {
            if (found.isEmpty() || deptId.equals(member.get("deptId"))) {
                found = member.get("positionId");
            }
        }
        return found;
    }

    /**
     * Groups the records by the key: each group's id and name (fields <kind>id, <kind>name), its
     * number of records (num) and their average duration from start to end; the first limit of
     * them by orderBy (num or duration), descending.
     */
    static List<ObjectNode> rank(List<ObjectNode> records, String kind, Function<ObjectNode, String> key,
            String start, String end, String orderBy, int limit) {
        Map<String, long[]> groups = new LinkedHashMap<String, long[]>();
        for (ObjectNode record : records) {
            long[] sums = groups.computeIfAbsent(key.apply(record), id -> new long[2]);
            sums[0]++;
            sums[1] += duration(record, start, end);
        }
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (Map.Entry<String, long[]> group : groups.entrySet()) {
            rows.add(Store.JSON.createObjectNode().put(kind + "id", group.getKey())
                    .put(kind + "name", name(kind, group.getKey())).put("num", group.getValue()[0])
                    .put("duration", group.getValue()[1] / group.getValue()[0]));
        }
        Store.sort(rows, orderBy, "desc");
        return rows.subList(0, Math.min(limit, rows.size()));
    }

    /** Answers a Paging request as the console's lists read it: {total, dataList, pageNo}. */
    static ObjectNode list(List<ObjectNode> rows, JsonNode paging) {
        Store.sort(rows, paging.path("orderBy").asText(null), paging.path("order").asText());
        int pageNo = paging.path("pageNo").asInt(1);
        ObjectNode answer = Store.JSON.createObjectNode().put("total", rows.size()).put("pageNo", pageNo);
        answer.putPOJO("dataList", Store.page(rows, pageNo, paging.path("pageSize").asInt(10)));
        return answer;
    }

    /** A process instance as a BpmEntryConsole row. */
    static ObjectNode entry(JsonNode instance) {
        String starter = instance.path("starterId").asText();
        String dept = instance.path("deptId").asText();
        return Store.JSON.createObjectNode().put("dbid", instance.path("id").asText())
                .put("entryid", instance.path("entryId").asText()).put("entryname", instance.path("title").asText())
                .put("pdid", instance.path("pdId").asText())
                .put("definename", name("pd", instance.path("pdId").asText()))
                .put("state", instance.path("state").asText()).put("userid", starter)
                .put("username", name("user", starter)).put("deptid", dept).put("deptname", name("dept", dept))
                .put("startdate", instance.path("startTime").asLong())
                .put("enddate", instance.path("endTime").isNumber() ? instance.path("endTime").asLong() : null)
                .put("duration", duration(instance, "startTime", "endTime"));
    }

    /** An activity instance as a BpmActinstConsoleV row. */
    static ObjectNode actinst(JsonNode activity) {
        ObjectNode instance = Store.find("processInstances", "id", activity.path("instanceId").asText());
        return Store.JSON.createObjectNode().put("dbid", activity.path("id").asText())
                .put("pdid", activity.path("pdId").asText()).put("pdname", name("pd", activity.path("pdId").asText()))
                .put("entryid", instance == null ? null : instance.path("entryId").asText())
                .put("type", activity.path("activityType").asText())
                .put("executionid", activity.path("executionId").asText())
                .put("activityname", activity.path("activityName").asText())
                .put("activityalias", activity.path("activityAlias").asText())
                .put("starttime", activity.path("startTime").asLong())
                .put("endtime", activity.path("endTime").isNumber() ? activity.path("endTime").asLong() : null)
                .put("duration", duration(activity, "startTime", "endTime"));
    }

    /** An activity instance as a BpmHistActinst row (a step of an instance's history). */
    static ObjectNode histActinst(JsonNode activity) {
        return Store.JSON.createObjectNode().put("dbid_", activity.path("id").asText())
                .put("hproci_", activity.path("instanceId").asText()).put("type_", activity.path("activityType").asText())
                .put("execution_", activity.path("executionId").asText())
                .put("activity_name_", activity.path("activityName").asText())
                .put("alias_", activity.path("activityAlias").asText()).put("start_", activity.path("startTime").asLong())
                .put("end_", activity.path("endTime").isNumber() ? activity.path("endTime").asLong() : null)
                .put("duration_", duration(activity, "startTime", "endTime"));
    }

    /** A task as a BpmHistTask (and BpmHistTaskV) row. */
    static ObjectNode task(JsonNode task) {
        ObjectNode instance = Store.find("processInstances", "id", task.path("instanceId").asText());
        String assignee = task.path("assigneeId").asText();
        String dept = task.path("deptId").asText();
        return Store.JSON.createObjectNode().put("dbid_", task.path("id").asText())
                .put("execution_", task.path("executionId").asText())
                .put("procinst_", task.path("instanceId").asText())
                .put("task_name_", task.path("activityAlias").asText())
                .put("task_title_", instance == null ? null : instance.path("title").asText())
                .put("process_def_name_", name("pd", task.path("pdId").asText()))
                .put("assignee_", assignee).put("assigneeName", name("user", assignee))
                .put("assignee_dept_", dept).put("assigneeDeptName", name("dept", dept))
                .put("state_", task.path("state").asText()).put("create_", task.path("createTime").asLong())
                .put("end_", task.path("endTime").isNumber() ? task.path("endTime").asLong() : null)
                .put("duration_", duration(task, "createTime", "endTime"));
    }

    /** An exception record as a BpmException row. */
    static ObjectNode exception(JsonNode exception) {
        String user = exception.path("userId").asText();
        String dept = exception.path("deptId").asText();
        return Store.JSON.createObjectNode().put("dbid_", exception.path("id").asText())
                .put("instanceid_", exception.path("instanceId").asText())
                .put("executionid_", exception.path("executionId").asText())
                .put("activityname_", exception.path("activityName").asText())
                .put("pdid_", exception.path("pdId").asText()).put("pdname_", name("pd", exception.path("pdId").asText()))
                .put("exception_", exception.path("exception").asText()).put("userid_", user)
                .put("username_", name("user", user)).put("deptid_", dept).put("deptname_", name("dept", dept))
                .put("state_", exception.path("state").asText()).put("time_", exception.path("createTime").asLong());
    }

    /**
     * The catalog tree beneath a catalog (the library "-1" when none) as JSON text: nodes {id,
     * text, nodeType "catalog", children}; with the definitions too, as nodes of nodeType
     * "process".
     */
    static String tree(String catalogId, boolean withDefinitions) {
        ArrayNode tree = Store.JSON.createArrayNode();
        ObjectNode catalog = Store.get("catalogs", "id", catalogId);
        tree.add(node(catalog.path("id").asText(), catalog.path("name").asText(), "catalog", withDefinitions));
        return tree.toString();
    }

    private static ObjectNode node(String id, String text, String nodeType, boolean withDefinitions) {
        ObjectNode node = Store.JSON.createObjectNode().put("id", id).put("text", text).put("nodeType", nodeType);
        ArrayNode children = node.putArray("children");
        List<ObjectNode> catalogs = Store.where("catalogs", "parentId", id);
        Store.sort(catalogs, "orderBy", "asc");
        for (ObjectNode catalog : catalogs) {
            children.add(node(catalog.path("id").asText(), catalog.path("name").asText(), "catalog", withDefinitions));
        }
        for (ObjectNode definition : withDefinitions ? Store.where("processDefinitions", "catalogId", id)
                : new ArrayList<ObjectNode>()) {
            children.add(Store.JSON.createObjectNode().put("id", definition.path("id").asText())
                    .put("text", definition.path("name").asText() + " v" + definition.path("version").asText())
                    .put("nodeType", "process"));
        }
        return node;
    }
}
