/*
 * Part of the BPM service stand-in: the process designer's models (bpmdesigner/BpmDesigner). A
 * model is kept in processModels, one per process key, with its XML and PNG (Base64) and the
 * activities its XML names; a deployed version keeps those of the model it was deployed from.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class BpmDesignerResource {

    /** The activity type of each node tag of a process XML (jPDL, or BPMN as the remote import takes it). */
    private static final Map<String, String> ACTIVITY_TYPES = new HashMap<String, String>();

    static {
        ACTIVITY_TYPES.put("start", "start");
        ACTIVITY_TYPES.put("startEvent", "start");
        ACTIVITY_TYPES.put("task", "task");
        ACTIVITY_TYPES.put("userTask", "task");
        ACTIVITY_TYPES.put("java", "auto");
        ACTIVITY_TYPES.put("custom", "auto");
        ACTIVITY_TYPES.put("serviceTask", "auto");
        ACTIVITY_TYPES.put("end", "end");
        ACTIVITY_TYPES.put("endEvent", "end");
    }

    /** The XML and PNG of model dto1 (type dto2 "2": of the deployed version dto1). */
    public Object getXmlById(JsonNode args) {
        String id = args.path("dto1").asText();
        return xml(id, args.path("dto2").asText(), id, null);
    }

    /**
     * Replaces the XML and PNG (dto3) of model dto1, which is undeployed since (type dto2 "2": of the
     * deployed version dto1).
     */
    public Object updateXmlById(JsonNode args) {
        String id = args.path("dto1").asText();
        ObjectNode process = "2".equals(args.path("dto2").asText()) ? version(id, null) : model(id);
        if (process == null) {
            throw new Fault("404", "no process " + id);
        }
        design(process, args.path("dto3").path("XML"), args.path("dto3").path("PNG"));
        if (!"2".equals(args.path("dto2").asText())) {
            process.remove("deploymentId");
        }
        return null;
    }

    /** "1" when the key dto2 is taken by a deployed version or by a model other than dto1, else "0". */
    public Object validByIdAndKey(JsonNode args) {
        String key = args.path("dto2").asText();
        for (ObjectNode model : Store.where("processModels", "key", key)) {
            if (!model.path("id").asText().equals(args.path("dto1").asText())) {
                return "1";
            }
        }
        return Store.where("processDefinitions", "key", key).isEmpty() ? "0" : "1";
    }

    /** Saves the model dto1 into the catalog dto2 (kept when empty). */
    public Object updateFlowDefineModelForDef(JsonNode args) {
        save((ObjectNode) args.path("dto1"), args.path("dto2").asText(""));
        return null;
    }

    /**
     * Saves a model over the stored one of its key, or as a new one, undeployed since: it takes
     * the model's fields (its id too) and the activities of its XML.
     */
    static void save(ObjectNode model, String catalogId) {
        ObjectNode row = Store.find("processModels", "key", model.path("key").asText());
        if (row == null || !catalogId.isEmpty()) {
            ObjectNode catalog = Store.get("catalogs", "id", catalogId);
            model.put("catalogId", catalogId).put("orgIdentity", catalog.path("orgIdentity").asText());
        }
        if (row == null) {
            row = Store.table("processModels").addObject();
        }
        row.setAll(model);
        row.set("activities", activities(row.path("xml").asText()));
        row.remove("deploymentId");
    }

    /** The XML and PNG of a model or deployed version as the designer reads them. */
    static ObjectNode xml(String id, String type, String pdId, String deployId) {
        ObjectNode process = "2".equals(type) ? version(pdId, deployId) : model(id);
        ObjectNode answer = Store.JSON.createObjectNode();
        if (process == null && "2".equals(type)) {
            answer.put("error", ("流程版本不存在：" + pdId).getBytes(StandardCharsets.UTF_8));
        } else if (process != null && process.has("xml")) {
            answer.set("XML", process.get("xml"));
            answer.set("PNG", process.get("png"));
        }
        return answer;
    }

    /** The model of the id, else of the key; null when there is none. */
    static ObjectNode model(String id) {
        ObjectNode model = Store.find("processModels", "id", id);
        return model != null ? model : Store.find("processModels", "key", id);
    }

    /** The deployed version of the id in the deployment (any deployment when null); null when there is none. */
    static ObjectNode version(String pdId, String deployId) {
        ObjectNode version = Store.find("processDefinitions", "id", pdId);
        return version == null || deployId != null && !deployId.equals(version.path("deploymentId").asText()) ? null : version;
    }

    /** Gives a model or deployed version new XML and PNG (Base64), and the activities of the XML. */
    static void design(ObjectNode process, JsonNode xml, JsonNode png) {
        process.set("xml", xml);
        process.set("png", png);
        process.set("activities", activities(xml.asText()));
    }

    /** The activities of the nodes of a process XML (Base64), in their order. */
    static ArrayNode activities(String xml) {
        ArrayNode activities = Store.JSON.createArrayNode();
        if (xml.isEmpty()) {
            return activities;
        }
        for (Element node : process(Base64.getDecoder().decode(xml)).elements()) {
            if (ACTIVITY_TYPES.containsKey(node.getName())) {
                activities.addObject().put("name", node.attributeValue("id", node.attributeValue("name")))
                        .put("alias", node.attributeValue("alias", node.attributeValue("name")))
                        .put("type", ACTIVITY_TYPES.get(node.getName()));
            }
        }
        return activities;
    }

    /** The process of an XML: its root, or the process of a BPMN file's definitions. */
    static Element process(byte[] xml) {
        try {
            Element root = DocumentHelper.parseText(new String(xml, StandardCharsets.UTF_8)).getRootElement();
            Element process = "process".equals(root.getName()) ? root : root.element("process");
            if (process == null) {
                throw new Fault("400", "no process in the file");
            }
            return process;
        } catch (DocumentException e) {
            throw new Fault("400", "not a process XML: " + e.getMessage());
        }
    }
}
