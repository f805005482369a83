/*
 * Part of the BPM service stand-in: what the process designer reads and writes through the reform
 * resource (reform): the XML of a model or deployed version, saving a deployed version's XML, the
 * forms bound to definitions (processForms) or registered (forms), and definitions by form, key
 * or id.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

public class DesignerReformResource {

    /** The XML and PNG of model dto1, or (type dto2 "2") of version dto3 of deployment dto4. */
    public Object getXmlById(JsonNode args) {
        return BpmDesignerResource.xml(args.path("dto1").asText(), args.path("dto2").asText(),
                args.path("dto3").asText(), args.path("dto4").asText());
    }

    /** Gives version dto2 of deployment dto3 the XML and PNG of the model dto1. */
    public Object updateFlowDefineModelForDeployment(JsonNode args) {
        ObjectNode version = BpmDesignerResource.version(args.path("dto2").asText(), args.path("dto3").asText());
        if (version == null) {
            throw new Fault("404", "no version " + args.path("dto2").asText() + " in deployment " + args.path("dto3").asText());
        }
        BpmDesignerResource.design(version, args.path("dto1").path("xml"), args.path("dto1").path("png"));
        return null;
    }

    /** The registered form dto1, else the form of that id bound to a definition. */
    public Object getBpmFormsViewById(JsonNode args) {
        String id = args.path("dto1").asText();
        ObjectNode form = Store.find("forms", "id", id);
        if (form != null) {
            return view(form.deepCopy().put("formId", id).put("formsType", form.path("formType").asText()));
        }
        return view(Store.get("processForms", "formId", id));
    }

    /** The definitions a form (dto1) is bound to. */
    public Object findProcessDefinitionByFormId(JsonNode args) {
        List<ObjectNode> definitions = new ArrayList<ObjectNode>();
        for (ObjectNode binding : Store.where("processForms", "formId", args.path("dto1").asText())) {
            ObjectNode definition = Store.find("processDefinitions", "id", binding.path("pdId").asText());
            if (definition != null && !definitions.contains(definition)) {
                definitions.add(definition);
            }
        }
        return definitions;
    }

    /** The forms bound to a definition (a bare id). */
    public Object getFormByPdId(JsonNode pdId) {
        List<ObjectNode> forms = new ArrayList<ObjectNode>();
        for (ObjectNode binding : Store.where("processForms", "pdId", pdId.asText())) {
            forms.add(view(binding));
        }
        return forms;
    }

    /** The id of the latest version of a key (a bare text), or null when it has none. */
    public Object findProcessDefinitionIdByKey(JsonNode key) {
        List<ObjectNode> versions = Store.where("processDefinitions", "key", key.asText());
        Store.sort(versions, "version", "desc");
        return versions.isEmpty() ? null : versions.get(0).path("id").asText();
    }

    /** The versions of id dto1 and key dto2, either left empty for any, by version. */
    public Object getDefListById(JsonNode args) {
        List<ObjectNode> versions = new ArrayList<ObjectNode>();
        for (ObjectNode definition : Store.rows("processDefinitions")) {
            if (Records.matches(definition, "id", args.path("dto1")) && Records.matches(definition, "key", args.path("dto2"))) {
                versions.add(Store.JSON.createObjectNode().put("id", definition.path("id").asText())
                        .put("key", definition.path("key").asText()).put("name", definition.path("name").asText())
                        .put("version", definition.path("version").asText())
                        .put("deploymentId", definition.path("deploymentId").asText()));
            }
        }
        Store.sort(versions, "version", "asc");
        return versions;
    }

    /** A form record (a registered form or a binding) as the designer's view of a form. */
    private static ObjectNode view(ObjectNode form) {
        return Store.JSON.createObjectNode().put("id", form.path("formId").asText())
                .put("formName", form.path("formName").asText()).put("formCode", form.path("formCode").asText())
                .put("formUrl", form.path("formUrl").asText()).put("formsType", form.path("formsType").asText());
    }
}
