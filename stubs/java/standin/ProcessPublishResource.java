/*
 * Part of the BPM service stand-in: process publishing (processPublishManage). The catalog tree,
 * the published process definitions and the unpublished process models of a catalog, the engine
 * operations on a deployment, the form registry (forms), the forms bound to a definition
 * (processForms) and the security of their fields (formSecurities).
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProcessPublishResource {

    /** The binding fields that a processForms row keeps under another name. */
    private static final Map<String, String> ROW_FIELDS = new HashMap<String, String>();

    /** The fields of a FormSecurity that are only its log description. */
    private static final List<String> LOG_FIELDS = Arrays.asList("logFormName", "logTitle", "logType");

    static {
        ROW_FIELDS.put("pdActivityName", "activityName");
        ROW_FIELDS.put("url", "formUrl");
    }

    /** The catalogs of the org under a node ("root" when none is given), with whether each has any. */
    public Object getCatalogTreeDataJson(JsonNode args) {
        String nodeId = args.path("dto2").asText("");
        JsonNode org = args.path("dto6");
        List<ObjectNode> nodes = new ArrayList<ObjectNode>();
        for (ObjectNode catalog : Records.childCatalogs(nodeId.isEmpty() ? "root" : nodeId, org)) {
            ObjectNode node = Store.JSON.createObjectNode().put("id", catalog.path("id").asText())
                    .put("parentId", catalog.path("parentId").asText()).put("text", catalog.path("name").asText());
            node.putObject("attributes").put("nodeType", "catalog")
                    .put("isParent", String.valueOf(!Records.childCatalogs(catalog.path("id").asText(), org).isEmpty()));
            nodes.add(node);
        }
        return nodes;
    }

    /** The definitions of the given keys that match the search, sorted by deploy time and paged. */
    public Object getProcessPublishByProcessKeys(JsonNode args) {
        JsonNode search = args.path("dto3");
        List<String> keys = Store.ids(search.path("bpmProcessKeys").asText(""));
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (ObjectNode definition : Store.rows("processDefinitions")) {
            if (keys.contains(definition.path("key").asText())
                    && definition.path("id").asText().contains(search.path("processDefId").asText(""))
                    && definition.path("name").asText().contains(search.path("processName").asText(""))
                    && Records.within(definition, "deployTime", search.path("startDateBegin"), search.path("startDateEnd"))
                    && (search.path("userId").asText("").isEmpty()
                            || search.path("userId").asText().equals(definition.path("deployerId").asText()))) {
                rows.add(definition);
            }
        }
        Store.sort(rows, "deployTime", search.path("orderType").asText());
        return page(rows, args);
    }

    /** The process models of the given keys that are not deployed since they were last saved. */
    public Object getProcessNoPublishByProcessKeys(JsonNode args) {
        List<String> keys = Store.ids(args.path("dto3").asText(""));
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (ObjectNode model : Store.rows("processModels")) {
            if (keys.contains(model.path("key").asText()) && !model.has("deploymentId")) {
                rows.add(model);
            }
        }
        return page(rows, args);
    }

    /** A definition may be deleted when none of its instances is still running. */
    public Object isDeleteProcessDefinitionById(JsonNode args) {
        Store.get("processDefinitions", "id", args.path("dto1").asText());
        for (ObjectNode instance : Store.where("processInstances", "pdId", args.path("dto1").asText())) {
            if (!"ended".equals(instance.path("state").asText())) {
                return false;
            }
        }
        return true;
    }

    /** Puts the definitions of a deployment in the state the flag names: active or suspended. */
    public Object startOrSuspendedProcessTemplate(JsonNode args) {
        String state = args.path("dto2").asText();
        if (!"active".equals(state) && !"suspended".equals(state)) {
            throw new Fault("400", "unknown state " + state);
        }
        for (ObjectNode definition : deployment(args.path("dto1").asText())) {
            definition.put("state", state);
        }
        return true;
    }

    /** Loads the definitions of a deployment into the engine again: their loadTime is now. */
    public Object processEngineLoad(JsonNode args) {
        for (ObjectNode definition : deployment(args.path("dto1").asText())) {
            definition.put("loadTime", System.currentTimeMillis());
        }
        return null;
    }

    /**
     * Deletes a deployment with everything that ran on it: its definitions, their instances and
     * the tasks, activities and exceptions of those. The model it was deployed from is unpublished
     * again.
     */
    public Object processEngineDeleteDeploymentCascade(JsonNode args) {
        String deploymentId = args.path("dto1").asText();
        List<String> instanceIds = new ArrayList<String>();
        for (ObjectNode definition : deployment(deploymentId)) {
            for (ObjectNode instance : Store.where("processInstances", "pdId", definition.path("id").asText())) {
                instanceIds.add(instance.path("id").asText());
            }
        }
        for (String table : new String[] {"tasks", "activityInstances", "exceptions"}) {
            Store.remove(table, "instanceId", instanceIds);
        }
        Store.remove("processInstances", "id", instanceIds);
        Store.remove("processDefinitions", "deploymentId", Collections.singletonList(deploymentId));
        for (ObjectNode model : Store.where("processModels", "deploymentId", deploymentId)) {
            model.remove("deploymentId");
        }
        return null;
    }

    /** The diagram of a definition (dto1) and its task nodes. */
    public Object processEngineStartOrSuspendedProcessTemplate(JsonNode args) {
        ObjectNode definition = Store.get("processDefinitions", "id", args.path("dto1").asText());
        ObjectNode answer = Store.JSON.createObjectNode().put("dto1", DisplayResource.image(definition));
        ArrayNode nodes = answer.putArray("dto2");
        for (JsonNode activity : definition.path("activities")) {
            if ("task".equals(activity.path("type").asText())) {
                nodes.addObject().put("actId", activity.path("name").asText()).put("alias", activity.path("alias").asText());
            }
        }
        return answer;
    }

    /** Moves the process of a definition, all its versions and its model in the org, to a catalog. */
    public Object changeProcessCatalog(JsonNode args) {
        String catalogId = Store.get("catalogs", "id", args.path("dto1").asText()).path("id").asText();
        String key = Store.get("processDefinitions", "id", args.path("dto2").asText()).path("key").asText();
        for (String table : new String[] {"processDefinitions", "processModels"}) {
            for (ObjectNode process : Store.where(table, "key", key)) {
                if (process.path("orgIdentity").asText().equals(args.path("dto3").asText())) {
                    process.put("catalogId", catalogId);
                }
            }
        }
        return true;
    }

    /** Adds a catalog under an existing one; answers its id. */
    public Object insertProcessCatalog(JsonNode args) {
        Store.get("catalogs", "id", args.path("dto1").path("parentId").asText());
        return insert("catalogs", args);
    }

    public Object updateProcessCatalog(JsonNode args) {
        update("catalogs", args);
        return true;
    }

    /** Deletes an empty catalog ("ok"); one that still holds catalogs or processes stays ("notEmpty"). */
    public Object deleteProcessCatalogById(JsonNode args) {
        List<String> ids = Collections.singletonList(args.path("dto1").asText());
        Store.get("catalogs", "id", ids.get(0));
        if (!Store.where("catalogs", "parentId", ids.get(0)).isEmpty()
                || !Store.where("processDefinitions", "catalogId", ids.get(0)).isEmpty()
                || !Store.where("processModels", "catalogId", ids.get(0)).isEmpty()) {
            return "notEmpty";
        }
        Store.delete("catalogs", "id", ids);
        return "ok";
    }

    /** All registered forms, or those with a mobile page. */
    public Object getAllProcessForms(JsonNode args) {
        List<ObjectNode> forms = new ArrayList<ObjectNode>();
        for (ObjectNode form : Store.rows("forms")) {
            if (!args.path("dto1").asBoolean() || !form.path("formUrlMobile").asText("").isEmpty()) {
                forms.add(form);
            }
        }
        return Store.JSON.createObjectNode().putPOJO("dataList", forms);
    }

    public Object getProcessFormsById(JsonNode args) {
        return Store.get("forms", "id", args.path("dto1").asText());
    }

    public Object insertProcessForm(JsonNode args) {
        return insert("forms", args);
    }

    public Object updateProcessForm(JsonNode args) {
        update("forms", args);
        return null;
    }

    public Object deleteProcessFormById(JsonNode args) {
        Store.delete("forms", "id", Collections.singletonList(args.path("dto1").asText()));
        return true;
    }

    /** The forms bound to a definition that match the given fields. */
    public Object getProcessDeployForms(JsonNode args) {
        List<ObjectNode> forms = new ArrayList<ObjectNode>();
        for (ObjectNode row : bindings(args.path("dto1"))) {
            forms.add(Store.JSON.createObjectNode().put("id", row.path("formId").asText())
                    .put("formName", row.path("formName").asText()).put("formCode", row.path("formCode").asText())
                    .put("remark", row.path("remark").asText()));
        }
        return forms;
    }

    /** The bindings that match the given fields. */
    public Object getProcessDeployForm(JsonNode args) {
        List<ObjectNode> attributes = new ArrayList<ObjectNode>();
        for (ObjectNode row : bindings(args.path("dto1"))) {
            ObjectNode attribute = row.deepCopy();
            for (Map.Entry<String, String> field : ROW_FIELDS.entrySet()) {
                attribute.set(field.getKey(), attribute.remove(field.getValue()));
            }
            attributes.add(attribute);
        }
        return attributes;
    }

    /** Saves a binding as a processForms row, with the name and type of the bound form. */
    public Object saveProcessDeployForm(JsonNode args) {
        if (!args.path("dto1").isObject()) {
            throw new Fault("400", "no binding given");
        }
        ObjectNode row = Store.JSON.createObjectNode().put("activityName", "");
        for (Iterator<Map.Entry<String, JsonNode>> it = args.path("dto1").fields(); it.hasNext();) {
            Map.Entry<String, JsonNode> field = it.next();
            row.set(rowField(field.getKey()), field.getValue());
        }
        ObjectNode form = Store.find("forms", "id", row.path("formId").asText());
        if (form != null) {
            row.put("formName", form.path("formName").asText()).put("formsType", form.path("formType").asText());
        }
        Store.save("processForms", "id", row);
        return null;
    }

    public Object deleteObject(JsonNode args) {
        Store.delete("processForms", "id", Collections.singletonList(args.path("dto1").path("id").asText()));
        return null;
    }

    /** Deletes a record of the given entry; only FormSecurity records are deleted this way. */
    public Object deleteRecordById(JsonNode args) {
        if (!"FormSecurity".equals(args.path("dto2").asText())) {
            throw new Fault("400", "unknown entry " + args.path("dto2").asText());
        }
        Store.remove("formSecurities", "id", Collections.singletonList(args.path("dto1").asText()));
        return null;
    }

    public Object saveOrUpdateObject(JsonNode args) {
        Store.save("formSecurities", "id", ((ObjectNode) args.path("dto1")).without(LOG_FIELDS));
        return null;
    }

    /** The field security rows that match the given fields. */
    public Object getFormSecuritys(JsonNode args) {
        return matching("formSecurities", ((ObjectNode) args.path("dto1")).without(LOG_FIELDS));
    }

    /** A page address is a JSP page; anything else is an electronic form of the forms module. */
    public Object checkUrl(JsonNode args) {
        return args.path("dto1").asText().split("\\?")[0].endsWith(".jsp");
    }

    /** The field security of the activity that an execution of the instance of a form is at. */
    public Object getProcessJspFormSecret(JsonNode args) {
        ObjectNode instance = Store.get("processInstances", "entryId", args.path("dto1").asText());
        for (ObjectNode task : Store.where("tasks", "executionId", args.path("dto2").asText())) {
            if (task.path("instanceId").equals(instance.path("id")) && "open".equals(task.path("state").asText())) {
                return matching("formSecurities", Store.JSON.createObjectNode().put("pdId", instance.path("pdId").asText())
                        .put("pdActivityName", task.path("activityName").asText()));
            }
        }
        throw new Fault("404", "no open task of execution " + args.path("dto2").asText());
    }

    /** Saves the record dto1 under a new id; answers the id. */
    private static String insert(String table, JsonNode args) {
        ((ObjectNode) args.path("dto1")).remove("id");
        return Store.save(table, "id", args.path("dto1")).path("id").asText();
    }

    /** Saves the record dto1 over the stored one of its id, which must exist. */
    private static void update(String table, JsonNode args) {
        Store.get(table, "id", args.path("dto1").path("id").asText());
        Store.save(table, "id", args.path("dto1"));
    }

    /** The definitions of a deployment; there must be some. */
    private static List<ObjectNode> deployment(String deploymentId) {
        List<ObjectNode> definitions = Store.where("processDefinitions", "deploymentId", deploymentId);
        if (definitions.isEmpty()) {
            throw new Fault("404", "no deployment " + deploymentId);
        }
        return definitions;
    }

    /** The processForms rows that match the fields of a binding. */
    private static List<ObjectNode> bindings(JsonNode binding) {
        ObjectNode filter = Store.JSON.createObjectNode();
        for (Iterator<Map.Entry<String, JsonNode>> it = binding.fields(); it.hasNext();) {
            Map.Entry<String, JsonNode> field = it.next();
            filter.set(rowField(field.getKey()), field.getValue());
        }
        return matching("processForms", filter);
    }

    private static String rowField(String field) {
        return ROW_FIELDS.containsKey(field) ? ROW_FIELDS.get(field) : field;
    }

    /** The records of a table that hold every value of the filter (an empty value too). */
    private static List<ObjectNode> matching(String table, JsonNode filter) {
        return Records.matching(Store.rows(table), filter,
                (row, field) -> row.path(field.getKey()).asText().equals(field.getValue().asText()));
    }

    /** One page of the rows (dto1 the page, dto2 its size) with their total. */
    private static ObjectNode page(List<ObjectNode> rows, JsonNode args) {
        return Store.JSON.createObjectNode().put("total", rows.size())
                .putPOJO("dataList", Store.page(rows, args.path("dto1").asInt(1), args.path("dto2").asInt(10)));
    }

    /** Forbids ("1") or permits ("0") the manual start of the definitions of the deployment dto1. */
    public Object forbidOrPermitManualStart(JsonNode args) {
        setOnDeployment(args, "forbidManualStart");
        return true;
    }

    /** Sets a field of the definitions of the deployment dto1 to dto2. */
    static Object setOnDeployment(JsonNode args, String field) {
        for (ObjectNode definition : deployment(args.path("dto1").asText())) {
            definition.set(field, args.path("dto2"));
        }
        return null;
    }
}
