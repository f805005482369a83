/*
 * Part of the BPM service stand-in: the process instance console (processEntryConsole) over the
 * stored instances, their steps, tasks and variables, the versions of the definitions and the
 * process-form bindings (processForms); its instance list serves the analysis and the monitor too.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ProcessEntryConsoleResource {

    /**
     * The instances of a catalog node (id of nodeType "catalog", with the catalogs beneath it) or
     * of a definition (nodeType "process", or pdId), filtered by state, entryId, starter (userId),
     * start dates, and by the title (entryName) and definition name (definename) containing the
     * texts given; isRunning "1" keeps the instances not ended, "0" the ended ones.
     */
    public Object getProcessEntryListByPage(JsonNode args) {
        JsonNode filter = args.path("dto2");
        boolean process = "process".equals(filter.path("nodeType").asText());
        Set<String> definitions = Records.definitionIds(process ? MissingNode.getInstance() : filter.path("id"));
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (ObjectNode instance : Store.rows("processInstances")) {
            ObjectNode entry = Records.entry(instance);
            if (definitions.contains(entry.path("pdid").asText())
                    && Records.matches(entry, "pdid", process ? filter.path("id") : filter.path("pdId"))
                    && Records.matches(entry, "state", filter.path("state"))
                    && !("ended".equals(entry.path("state").asText()) ? "1" : "0").equals(filter.path("isRunning").asText())
                    && Records.matches(entry, "entryid", filter.path("entryId"))
                    && Records.matches(entry, "userid", filter.path("userId"))
                    && entry.path("entryname").asText().contains(filter.path("entryName").asText())
                    && entry.path("definename").asText().contains(filter.path("definename").asText())
                    && Records.within(instance, "startTime", filter.path("startDateBegin"), filter.path("startDateEnd"))) {
                rows.add(entry);
            }
        }
        return Records.list(rows, args.path("dto1"));
    }

    /** The catalog tree beneath a catalog node, with the definitions; a definition node has nothing beneath. */
    public Object getCatalogTreeDataJson(JsonNode args) {
        return "process".equals(args.path("dto1").asText()) ? "[]" : Records.tree(args.path("dto2").asText("-1"), true);
    }

    /** The steps an instance (dto2) went through. */
    public Object getProcessEntryActList(JsonNode args) {
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (ObjectNode activity : Store.where("activityInstances", "instanceId", args.path("dto2").asText())) {
            rows.add(Records.histActinst(activity));
        }
        return Records.list(rows, args.path("dto1"));
    }

    /** The open tasks of an instance (dto2), their number under totalCount. */
    public Object getProcessEntryTodoList(JsonNode args) {
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (ObjectNode task : Store.where("tasks", "instanceId", args.path("dto2").asText())) {
            if ("open".equals(task.path("state").asText())) {
                rows.add(Records.task(task));
            }
        }
        ObjectNode answer = Records.list(rows, args.path("dto1"));
        answer.set("totalCount", answer.remove("total"));
        return answer;
    }

    /** Deletes the instance (dto1) of the entry (dto2) with its tasks, steps and exceptions. */
    public Object deleteProcessInstanceCascade(JsonNode args) {
        String id = args.path("dto1").asText();
        if (!Store.get("processInstances", "id", id).path("entryId").asText().equals(args.path("dto2").asText())) {
            throw new Fault("400", "instance " + id + " has no entry " + args.path("dto2").asText());
        }
        List<String> ids = Collections.singletonList(id);
        Store.remove("processInstances", "id", ids);
        Store.remove("tasks", "instanceId", ids);
        Store.remove("activityInstances", "instanceId", ids);
        Store.remove("exceptions", "instanceId", ids);
        return null;
    }

    /** The variables of an instance (dto1) whose name and value contain the texts given (dto2, dto3). */
    public Object getProcessEntryVariable(JsonNode args) {
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        JsonNode variables = Store.get("processInstances", "id", args.path("dto1").asText()).path("variables");
        for (Iterator<String> it = variables.fieldNames(); it.hasNext();) {
            String name = it.next();
            if (name.contains(args.path("dto2").asText()) && variables.get(name).asText().contains(args.path("dto3").asText())) {
                rows.add(Store.JSON.createObjectNode().put("name", name).set("value", variables.get(name)));
            }
        }
        ObjectNode answer = Store.JSON.createObjectNode();
        answer.putPOJO("dataList", rows);
        return answer;
    }

    /** Moves an instance (dto1), its tasks and steps to another version (dto2) of its definition. */
    public Object changeInstanceVersion(JsonNode args) {
        ObjectNode instance = Store.get("processInstances", "id", args.path("dto1").asText());
        String pdId = args.path("dto2").asText();
        if (!versions(instance.path("pdId").asText()).contains(Store.get("processDefinitions", "id", pdId))) {
            throw new Fault("400", pdId + " is no other version of " + instance.path("pdId").asText());
        }
        instance.put("pdId", pdId);
        for (String table : new String[] {"tasks", "activityInstances"}) {
            for (ObjectNode row : Store.where(table, "instanceId", instance.path("id").asText())) {
                row.put("pdId", pdId);
            }
        }
        return null;
    }

    /** The other versions of a definition (dto1), the newest first; isChange when there are any. */
    public Object checkProcessVersion(JsonNode args) {
        List<ObjectNode> versions = versions(args.path("dto1").asText());
        ObjectNode answer = Store.JSON.createObjectNode().put("isChange", !versions.isEmpty());
        answer.putPOJO("rows", versions);
        return answer;
    }

    /** The forms bound to a definition (dto1), from the process-form bindings. */
    public Object getProcessforms(JsonNode args) {
        return Store.where("processForms", "pdId", args.path("dto1").asText());
    }

    private static List<ObjectNode> versions(String pdId) {
        ObjectNode definition = Store.get("processDefinitions", "id", pdId);
        List<ObjectNode> versions = Store.where("processDefinitions", "key", definition.path("key").asText());
        versions.remove(definition);
        Store.sort(versions, "version", "desc");
        return versions;
    }
}
