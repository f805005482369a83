/*
 * Part of the BPM service stand-in: the process-form registry as the form management pages use it
 * (bpmreform/manage), over the forms that process publishing registers (ProcessPublishResource).
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

public class BpmManageResource {

    private final ProcessPublishResource registry = new ProcessPublishResource();

    /** The forms that match the query dto1. */
    public Object getBpmFormListByCondition(JsonNode args) {
        return forms(args.path("dto1"));
    }

    /** One page (dto3, of the size dto2) of the forms that match the query dto1. */
    public Object getBpmFormPageByCondition(JsonNode args) {
        return Store.paging(forms(args.path("dto1")), Store.JSON.createObjectNode()
                .put("pageNo", args.path("dto3").asInt(1)).put("pageSize", args.path("dto2").asInt(10)));
    }

    public Object getProcessFormsById(JsonNode args) {
        return registry.getProcessFormsById(args);
    }

    /** Registers the form dto1 under a new id; answers the stored form. */
    public Object addBpmFormInfo(JsonNode args) {
        return Store.get("forms", "id", (String) registry.insertProcessForm(args));
    }

    public Object updateProcessForm(JsonNode args) {
        return registry.updateProcessForm(args);
    }

    /**
     * The forms of the component (componentId) whose name contains the text (formname), of the org
     * (orgId): a form that names no org (orgIdentity) serves every org. An empty condition is none.
     */
    private static List<ObjectNode> forms(JsonNode query) {
        String componentId = query.path("componentId").asText("");
        String org = query.path("orgId").asText("");
        List<ObjectNode> forms = new ArrayList<ObjectNode>();
        for (ObjectNode form : Store.rows("forms")) {
            if ((componentId.isEmpty() || componentId.equals(form.path("componentId").asText()))
                    && form.path("formName").asText().contains(query.path("formname").asText(""))
                    && (org.isEmpty() || form.path("orgIdentity").asText(org).equals(org))) {
                forms.add(form);
            }
        }
        return forms;
    }
}
