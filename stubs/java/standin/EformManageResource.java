/*
 * Part of the forms module stand-in, served beside the BPM service stand-in (platform6/eform/
 * manage): the pages of an electronic form, from eform.json (stubs/data) through EformData.
 */
package standin;

import ixrano.platform6.api.eform.EformData;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Collections;

public class EformManageResource {

    /** The JSP pages of the form (a bare id), each its url and formId. */
    public Object getBpmJspList(JsonNode formId) {
        JsonNode form = EformData.form(formId.asText());
        if (!form.has("page")) {
            throw new Fault("404", "no form " + formId.asText());
        }
        return Collections.singletonList(Store.JSON.createObjectNode().put("url", form.path("page").asText())
                .put("formId", formId.asText()));
    }
}
