/*
 * Stand-in for the connect center's process import (bpmsam BpmSamRest/importBpmn), served beside
 * the BPM service stand-in: the process of a BPMN or jPDL file becomes a model of a catalog.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;

import org.dom4j.Element;

public class BpmSamResource {

    /** Imports the file text dto2 into the catalog dto3 as designer dto4; answers "" when done. */
    public Object importBpmn(JsonNode args) {
        byte[] xml = args.path("dto2").asText().getBytes(StandardCharsets.UTF_8);
        Element process = BpmDesignerResource.process(xml);
        String key = process.attributeValue("key", process.attributeValue("id"));
        ObjectNode model = Store.JSON.createObjectNode().put("id", key).put("key", key)
                .put("name", process.attributeValue("name")).put("designer", args.path("dto4").asText()).put("xml", xml);
        BpmDesignerResource.save(model, args.path("dto3").asText(""));
        return "";
    }
}
