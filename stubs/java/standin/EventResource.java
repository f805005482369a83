/*
 * Part of the BPM service stand-in: the event registry (bpmeventManageRest), registered listener
 * classes and their properties.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

public class EventResource {

    /** A grid sort names a column, e.g. CLASS_NAME: the events are sorted by its property, className. */
    public Object getEventListByPage(JsonNode paging) {
        String orderBy = paging.path("orderBy").asText();
        if (orderBy.equals(orderBy.toUpperCase())) {
            StringBuilder property = new StringBuilder();
            for (String word : orderBy.toLowerCase().split("_")) {
                property.append(property.length() == 0 ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
            }
            ((ObjectNode) paging).put("orderBy", property.toString());
        }
        return Store.paging(Store.rows("events"), paging);
    }

    public Object getPropertiesListByPage(JsonNode eventId) {
        return Store.where("eventProperties", "thirdPartyDbid", eventId.asText());
    }

    public Object getEventById(JsonNode id) {
        return Store.get("events", "id", id.asText());
    }

    public Object getPropertiesById(JsonNode id) {
        return Store.get("eventProperties", "id", id.asText());
    }

    public Object insertOrUpdateEvent(JsonNode args) {
        Store.save("events", "id", args.path("dto1"));
        return null;
    }

    public Object insertOrUpdateProperties(JsonNode args) {
        Store.get("events", "id", args.path("dto1").path("thirdPartyDbid").asText());
        Store.save("eventProperties", "id", args.path("dto1"));
        return null;
    }

    /** Deleting an event deletes its properties too. */
    public Object delEvent(JsonNode args) {
        List<String> ids = Store.ids(args.path("dto1").asText());
        Store.delete("events", "id", ids);
        Store.remove("eventProperties", "thirdPartyDbid", ids);
        return null;
    }

    public Object delProperties(JsonNode args) {
        Store.delete("eventProperties", "id", Store.ids(args.path("dto1").asText()));
        return null;
    }

    /** The events of one registration type as select options, in their order. */
    public Object getEventListForDesigner(JsonNode type) {
        List<ObjectNode> events = Store.where("events", "type", type.asText());
        Store.sort(events, "orderBy", "asc");
        List<ObjectNode> options = new ArrayList<ObjectNode>();
        for (ObjectNode event : events) {
            options.add(Store.JSON.createObjectNode().put("value", event.path("id").asText())
                    .put("text", event.path("name").asText()));
        }
        return options;
    }
}
