/*
 * Part of the BPM service stand-in: process diagrams (bpmDisplay). The engine's renderer is not
 * rebuilt: the diagram of a process is a blank PNG, one step wide for each of its activities.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

public class DisplayResource {

    /** The diagram of the definition of a process instance. */
    public Object getFigureTrack(JsonNode args) {
        ObjectNode instance = Store.get("processInstances", "id", args.path("id").asText());
        return image(Store.get("processDefinitions", "id", instance.path("pdId").asText()));
    }

    public Object getFigureTrackByDefid(JsonNode args) {
        return image(Store.get("processDefinitions", "id", args.path("id").asText()));
    }

    /** The Base64 PNG of a definition's diagram. */
    static String image(ObjectNode definition) {
        BufferedImage image = new BufferedImage(100 * Math.max(1, definition.path("activities").size()), 80,
                BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new Fault("500", "no diagram of " + definition.path("id").asText() + ": " + e.getMessage());
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
