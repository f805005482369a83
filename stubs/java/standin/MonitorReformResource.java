/*
 * Part of the BPM service stand-in: the process monitor's operations on reform (the catalog and
 * process trees of an org, deleting a history task, the dashboard's counts) and the catalogs the
 * roles are allowed on, over the stored catalogs, definitions, instances, tasks and exceptions.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MonitorReformResource {

    /** The catalogs and definitions of the org (dto2) right beneath the node (dto1; "root" for the top). */
    public Object getFlowModelTreeById(JsonNode args) {
        return children(args.path("dto1").asText(), args.path("dto2"));
    }

    /** The catalogs and definitions of the org (dto2) beneath the node (dto1) at any depth, the nearer first. */
    public Object getAllFlowModelTreeById(JsonNode args) {
        List<ObjectNode> nodes = children(args.path("dto1").asText(), args.path("dto2"));
        for (int i = 0; i < nodes.size(); i++) {
            if ("catalog".equals(nodes.get(i).path("nodeType").asText())) {
                nodes.addAll(children(nodes.get(i).path("id").asText(), args.path("dto2")));
            }
        }
        return nodes;
    }

    /** Deletes the task (dto2) of the instance (dto1). */
    public Object deleteHistoryTask(JsonNode args) {
        String id = args.path("dto2").asText();
        if (!Store.get("tasks", "id", id).path("instanceId").asText().equals(args.path("dto1").asText())) {
            throw new Fault("400", "task " + id + " is no task of instance " + args.path("dto1").asText());
        }
        Store.remove("tasks", "id", Collections.singletonList(id));
        return null;
    }

    /** Per month ({MONTH "01".."12", COUNT}) of the year (dto1): the org's (dto2) instances started in it. */
    public Object getMonthStartProcCountByYear(JsonNode args) {
        return monthCounts(args, "startTime");
    }

    /** Per month ({MONTH "01".."12", COUNT}) of the year (dto1): the org's (dto2) instances ended in it. */
    public Object getMonthEndProcCountByYear(JsonNode args) {
        return monthCounts(args, "endTime");
    }

    /** Per state ({STATE, COUNT}): the org's (dto1) instances in it. */
    public Object getProcInstStateCount(JsonNode args) {
        Set<String> definitions = definitionIds(args.path("dto1"));
        Map<String, Integer> counts = new TreeMap<String, Integer>();
        for (ObjectNode instance : Store.rows("processInstances")) {
            if (definitions.contains(instance.path("pdId").asText())) {
                counts.merge(instance.path("state").asText(), 1, Integer::sum);
            }
        }
        return counts(counts, "STATE");
    }

    /** The number of the org's (dto1) instances that met an exception. */
    public Object getExceptionProcInstCount(JsonNode args) {
        Set<String> definitions = definitionIds(args.path("dto1"));
        Set<String> instances = new HashSet<String>();
        for (ObjectNode exception : Store.rows("exceptions")) {
            if (definitions.contains(exception.path("pdId").asText())) {
                instances.add(exception.path("instanceId").asText());
            }
        }
        return instances.size();
    }

    /** The ids of the catalogs that any of the roles (dto1) is allowed on. */
    public Object getCatalogIdByRoles(JsonNode args) {
        Set<String> roles = new HashSet<String>();
        for (JsonNode role : args.path("dto1")) {
            roles.add(role.asText());
        }
        List<String> ids = new ArrayList<String>();
        for (ObjectNode catalog : Store.rows("catalogs")) {
            for (JsonNode role : catalog.path("roleIds")) {
                if (roles.contains(role.asText())) {
                    ids.add(catalog.path("id").asText());
                    break;
                }
            }
        }
        return ids;
    }

    private static List<ObjectNode> children(String id, JsonNode orgIdentity) {
        List<ObjectNode> nodes = new ArrayList<ObjectNode>();
        for (ObjectNode catalog : Records.childCatalogs(id, orgIdentity)) {
            // a catalog is a parent when it holds catalogs or definitions of the org
            nodes.add(Records.catalogNode(catalog, !children(catalog.path("id").asText(), orgIdentity).isEmpty()));
        }
        for (ObjectNode definition : Store.where("processDefinitions", "catalogId", id)) {
            if (Records.matches(definition, "orgIdentity", orgIdentity)) {
                ObjectNode node = Store.JSON.createObjectNode().put("id", definition.path("id").asText())
                        .put("name", definition.path("name").asText() + " v" + definition.path("version").asText())
                        .put("parentId", id).put("nodeType", "process").put("isParent", false);
                node.putObject("attributes").put("pdId", definition.path("id").asText())
                        .put("permission", definition.path("permission").asText(null));
                nodes.add(node);
            }
        }
        return nodes;
    }

    /** The ids of the org's definitions; every one for no org. */
    private static Set<String> definitionIds(JsonNode orgIdentity) {
        Set<String> ids = new HashSet<String>();
        for (ObjectNode definition : Store.rows("processDefinitions")) {
            if (Records.matches(definition, "orgIdentity", orgIdentity)) {
                ids.add(definition.path("id").asText());
            }
        }
        return ids;
    }

    private static List<ObjectNode> monthCounts(JsonNode args, String field) {
        Set<String> definitions = definitionIds(args.path("dto2"));
        Map<String, Integer> counts = new TreeMap<String, Integer>();
        for (ObjectNode instance : Store.rows("processInstances")) {
            if (definitions.contains(instance.path("pdId").asText()) && instance.path(field).isNumber()) {
                LocalDate day = Instant.ofEpochMilli(instance.path(field).asLong()).atZone(ZoneId.systemDefault())
                        .toLocalDate();
                if (String.valueOf(day.getYear()).equals(args.path("dto1").asText())) {
                    counts.merge(String.format("%02d", day.getMonthValue()), 1, Integer::sum);
                }
            }
        }
        return counts(counts, "MONTH");
    }

    /** The counts as rows {<key>, COUNT}. */
    private static List<ObjectNode> counts(Map<String, Integer> counts, String key) {
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            rows.add(Store.JSON.createObjectNode().put(key, count.getKey()).put("COUNT", count.getValue()));
        }
        return rows;
    }
}
