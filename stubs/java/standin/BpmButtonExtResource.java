/*
 * Part of the BPM service stand-in: the button extensions of process pages (BpmButtonExtRest),
 * table bpmButtonExts.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;

public class BpmButtonExtResource {

    /** The button extensions that hold every field of the query's searchParams. */
    public Object searchBpmButtonExt(JsonNode query) {
        return Records.matching(Store.rows("bpmButtonExts"), query.path("searchParams"),
                (button, field) -> Records.matches(button, field.getKey(), field.getValue()));
    }
}
