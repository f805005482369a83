/*
 * Part of the BPM service stand-in: the button extensions of process pages (BpmButtonExtRest),
 * table bpmButtonExts.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BpmButtonExtResource {

    /** The button extensions that hold every field of the query's searchParams. */
    public Object searchBpmButtonExt(JsonNode query) {
        List<ObjectNode> buttons = new ArrayList<ObjectNode>();
        for (ObjectNode button : Store.rows("bpmButtonExts")) {
            boolean matches = true;
            for (Iterator<Map.Entry<String, JsonNode>> it = query.path("searchParams").fields(); it.hasNext();) {
                Map.Entry<String, JsonNode> field = it.next();
                matches &= Records.matches(button, field.getKey(), field.getValue());
            }
            if (matches) {
                buttons.add(button);
            }
        }
        return buttons;
    }
}
