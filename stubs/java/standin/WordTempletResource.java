/*
 * Part of the BPM service stand-in: the Word seal library and the Word body templates
 * (WordTemplet), their bodies kept as sealBodyByte / templetBodyByte.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WordTempletResource {

    public Object getWordSealListByPage(JsonNode args) {
        return listByPage("wordSeals", args);
    }

    public Object getWordSeal(JsonNode args) {
        return Store.get("wordSeals", "id", args.path("dto1").asText());
    }

    public Object insertWordSeal(JsonNode args) {
        return save("wordSeals", args, false);
    }

    public Object updateWordSeal(JsonNode args) {
        return save("wordSeals", args, true);
    }

    public Object deleteWordSeal(JsonNode args) {
        Store.delete("wordSeals", "id", Collections.singletonList(args.path("dto1").asText()));
        return null;
    }

    public Object getWordTempletListByPage(JsonNode args) {
        return listByPage("wordTemplets", args);
    }

    public Object getWordTemplet(JsonNode args) {
        return Store.get("wordTemplets", "id", args.path("dto1").asText());
    }

    public Object insertWordTemplet(JsonNode args) {
        return save("wordTemplets", args, false);
    }

    public Object updateWordTemplet(JsonNode args) {
        return save("wordTemplets", args, true);
    }

    public Object deleteWordTemplet(JsonNode args) {
        Store.delete("wordTemplets", "id", Collections.singletonList(args.path("dto1").asText()));
        return null;
    }

    /** Saves the record of dto1; an update is of a stored record, which must exist. */
    private static Object save(String table, JsonNode args, boolean update) {
        if (update) {
            Store.get(table, "id", args.path("dto1").path("id").asText());
        }
        Store.save(table, "id", args.path("dto1"));
        return null;
    }

    /**
     * One page ({pageSize, pageNo} in dto1) of the records, by orderBy, that match every
     * filter in dto2: "filter_EQ_<field>" the same value, "filter_LIKE_<field>" containing it.
     */
    private static Object listByPage(String table, JsonNode args) {
        List<ObjectNode> rows = Store.rows(table);
        for (Iterator<Map.Entry<String, JsonNode>> it = args.path("dto2").fields(); it.hasNext();) {
            Map.Entry<String, JsonNode> filter = it.next();
            String[] parts = filter.getKey().split("_", 3);
            String value = filter.getValue().asText();
            for (Iterator<ObjectNode> row = rows.iterator(); row.hasNext();) {
                String field = row.next().path(parts[2]).asText();
                if ("LIKE".equals(parts[1]) ? !field.contains(value) : !field.equals(value)) {
                    row.remove();
                }
            }
        }
        Store.sort(rows, "orderBy", "asc");
        return Records.list(rows, args.path("dto1"));
    }
}
