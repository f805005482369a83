/*
 * Part of the BPM service stand-in: the opinion styles of each process definition
 * (IdeaStyleManager) and the activities they are set for.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IdeaStyleResource {

    public Object getBpmIdeaStyleList(JsonNode args) {
        ObjectNode answer = Store.JSON.createObjectNode();
        answer.putPOJO("dataList", Store.where("ideaStyles", "pdId", args.path("dto1").asText()));
        return answer;
    }

    /** Answers the new style's id. */
    public Object insertBpmIdeaStyle(JsonNode args) {
        ((ObjectNode) args.path("dto1")).remove("id");
        return Store.save("ideaStyles", "id", args.path("dto1")).path("id").asText();
    }

    public Object deleteBpmIdeaStyleById(JsonNode args) {
        Store.delete("ideaStyles", "id", Collections.singletonList(args.path("dto1").asText()));
        return true;
    }

    public Object getBpmIdeaStyleById(JsonNode args) {
        return Store.get("ideaStyles", "id", args.path("dto1").asText());
    }

    /** The activities of the stored process definition, in the order of the definition. */
    public Object getActivityList(JsonNode args) {
        ObjectNode definition = Store.get("processDefinitions", "id", args.path("dto1").asText());
        List<ObjectNode> activities = new ArrayList<ObjectNode>();
        for (JsonNode activity : definition.path("activities")) {
            activities.add(Store.JSON.createObjectNode().put("activityName", activity.path("name").asText())
                    .put("activityAlias", activity.path("alias").asText())
                    .put("activityType", activity.path("type").asText()));
        }
        return activities;
    }
}
