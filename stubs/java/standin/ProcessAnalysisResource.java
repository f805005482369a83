/*
 * Part of the BPM service stand-in: the process analysis (ProcessAnalysis) over the stored
 * instances, activity instances and exceptions: durations and start counts per definition, the
 * longest activities, and the exceptions, within a catalog and a start-date range.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ProcessAnalysisResource {

    private static final int TOP = 10;

    public Object getCatalogTreeDataJson(JsonNode args) {
        return Records.tree(args.path("dto1").asText("-1"), false);
    }

    public Object getProcessDurationTop10(JsonNode args) {
        return definitions(args.path("dto1"), "duration", TOP);
    }

    public Object getProcessDurationList(JsonNode args) {
        return definitions(args.path("dto1"), "duration", Integer.MAX_VALUE);
    }

    public Object getProcessStartInstanceTop10(JsonNode args) {
        return definitions(args.path("dto1"), "num", TOP);
    }

    public Object getProcessInstanceStartAllList(JsonNode args) {
        return definitions(args.path("dto1"), "num", Integer.MAX_VALUE);
    }

    public Object getTaskActDurationTop10(JsonNode args) {
        return activities(args.path("dto1"), "task");
    }

    public Object getAutoActDurationTop10(JsonNode args) {
        return activities(args.path("dto1"), "auto");
    }

    public Object getTaskActDurationListByPage(JsonNode args) {
        JsonNode filter = args.path("dto2");
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (ObjectNode activity : Store.rows("activityInstances")) {
            if (Records.matches(activity, "pdId", filter.path("pdId"))
                    && Records.matches(activity, "activityName", filter.path("activityName"))
                    && Records.matches(activity, "activityType", filter.path("activityType"))
                    && Records.within(activity, "startTime", filter.path("startDateBegin"), filter.path("startDateEnd"))) {
                rows.add(Records.actinst(activity));
            }
        }
        return Records.list(rows, args.path("dto1"));
    }

    /** The exceptions of a catalog node, or of a definition (nodeType "process": catalogId holds its id). */
    public Object getProcessExceptionListByPage(JsonNode args) {
        JsonNode filter = args.path("dto2");
        Set<String> definitions = "process".equals(filter.path("nodeType").asText())
                ? Collections.singleton(filter.path("catalogId").asText()) : Records.definitionIds(filter.path("catalogId"));
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (ObjectNode exception : Store.rows("exceptions")) {
            if (definitions.contains(exception.path("pdId").asText())
                    && Records.within(exception, "createTime", filter.path("startDateBegin"), filter.path("startDateEnd"))) {
                rows.add(Records.exception(exception));
            }
        }
        return Records.list(rows, args.path("dto1"));
    }

    public Object getProcessExceptionById(JsonNode args) {
        return Records.exception(Store.get("exceptions", "id", args.path("dto1").asText()));
    }

    public Object deleteProcessExceptionById(JsonNode args) {
        Store.delete("exceptions", "id", Store.ids(args.path("dto1").asText()));
        return true;
    }

    /** Per definition in the catalog: the instances started in the dates, their number and average duration. */
    private static List<ObjectNode> definitions(JsonNode filter, String orderBy, int limit) {
        Set<String> definitions = Records.definitionIds(filter.path("catalogId"));
        List<ObjectNode> instances = new ArrayList<ObjectNode>();
        for (ObjectNode instance : Store.rows("processInstances")) {
            if (definitions.contains(instance.path("pdId").asText())
                    && Records.within(instance, "startTime", filter.path("startDateBegin"), filter.path("startDateEnd"))) {
                instances.add(instance);
            }
        }
        return Records.rank(instances, "pd", instance -> instance.path("pdId").asText(), "startTime", "endTime",
                orderBy, limit);
    }

    /** The longest activity instances of the type, of the definitions in the catalog, started in the dates. */
    private static List<ObjectNode> activities(JsonNode filter, String type) {
        Set<String> definitions = Records.definitionIds(filter.path("catalogId"));
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (ObjectNode activity : Store.where("activityInstances", "activityType", type)) {
            if (definitions.contains(activity.path("pdId").asText())
                    && Records.within(activity, "startTime", filter.path("startDateBegin"), filter.path("startDateEnd"))) {
                rows.add(Records.actinst(activity));
            }
        }
        Store.sort(rows, "duration", "desc");
        return rows.subList(0, Math.min(TOP, rows.size()));
    }
}
