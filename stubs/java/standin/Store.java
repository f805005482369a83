/*
 * Part of the BPM service stand-in: its in-memory store, one list of JSON records a table,
 * seeded from bpm.json (stubs/data), with the lookups, paging and sorting its handlers share.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class Store {

    static final ObjectMapper JSON = new ObjectMapper();

    private static final ObjectNode DATA = load();

    private Store() {
    }

    /**
     * Reads the seed. Its times (the number fields named "...Time", in epoch milliseconds) keep
     * their distance from "seededAt": they move with the day the store is loaded.
     */
    private static ObjectNode load() {
        try (InputStream in = Store.class.getResourceAsStream("/bpm.json")) {
            ObjectNode data = (ObjectNode) JSON.readTree(in);
            long shift = System.currentTimeMillis() - data.path("seededAt").asLong(System.currentTimeMillis());
            for (JsonNode table : data) {
                for (JsonNode row : table) {
                    for (Iterator<String> it = row.fieldNames(); it.hasNext();) {
                        String field = it.next();
                        if (field.endsWith("Time") && row.get(field).isNumber()) {
                            ((ObjectNode) row).put(field, row.get(field).asLong() + shift);
                        }
                    }
                }
            }
            return data;
        } catch (IOException e) {
            throw new IllegalStateException("bpm.json cannot be read", e);
        }
    }

    /** The live records of a table; a table not seeded starts empty. */
    static ArrayNode table(String name) {
        JsonNode table = DATA.get(name);
        return table != null ? (ArrayNode) table : DATA.putArray(name);
    }

    static List<ObjectNode> rows(String table) {
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (JsonNode row : table(table)) {
            rows.add((ObjectNode) row);
        }
        return rows;
    }

    /** The record whose key field holds the value, or null. */
    static ObjectNode find(String table, String key, String value) {
        List<ObjectNode> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The records whose field holds the value. */
    static List<ObjectNode> where(String table, String field, String value) {
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (ObjectNode row : rows(table)) {
            if (row.path(field).asText().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Like find, but a missing record is a fault the caller is told of. */
    static ObjectNode get(String table, String key, String value) {
        ObjectNode row = find(table, key, value);
        if (row == null) {
            throw new Fault("404", "no " + table + " record " + key + "=" + value);
        }
        return row;
    }

    /** Inserts the record, or updates the stored one with the same key; an empty key gets a new id. */
    static ObjectNode save(String table, String key, JsonNode record) {
        if (!record.isObject()) {
            throw new Fault("400", "no " + table + " record given");
        }
        ObjectNode row = find(table, key, record.path(key).asText());
        if (row == null || row.path(key).asText().isEmpty()) {
            row = table(table).addObject();
        }
        row.setAll((ObjectNode) record);
        if (row.path(key).asText().isEmpty()) {
            row.put(key, newId());
        }
        return row;
    }

    /** Removes the records whose key field holds one of the values; each value must match one. */
    static void delete(String table, String key, List<String> values) {
        for (String value : values) {
            get(table, key, value);
        }
        remove(table, key, values);
    }

    /** Removes the records whose field holds one of the values, if there are any. */
    static void remove(String table, String field, List<String> values) {
        for (Iterator<JsonNode> it = table(table).elements(); it.hasNext();) {
            if (values.contains(it.next().path(field).asText())) {
                it.remove();
            }
        }
    }

    /** The ids of a list as the pages send it: "a,b", "a;b" or a JSON array text. */
    static List<String> ids(String text) {
        List<String> ids = new ArrayList<String>();
        for (String id : Arrays.asList(text.replaceAll("[\\[\\]\"]", "").split("[,;]"))) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Sorts the records by one field, numbers by value, "desc" reversing the order. */
    static void sort(List<ObjectNode> rows, final String field, String order) {
        if (field == null || field.isEmpty()) {
            return;
        }
        Comparator<ObjectNode> comparator = new Comparator<ObjectNode>() {
            @Override
            public int compare(ObjectNode a, ObjectNode b) {
                JsonNode x = a.path(field);
                JsonNode y = b.path(field);
                if (x.isNumber() && y.isNumber()) {
                    return Double.compare(x.asDouble(), y.asDouble());
                }
                return x.asText().compareTo(y.asText());
            }
        };
        rows.sort("desc".equalsIgnoreCase(order) ? comparator.reversed() : comparator);
    }

    /** The records of one page (numbered from 1) of the given size. */
    static List<ObjectNode> page(List<ObjectNode> rows, int pageNo, int pageSize) {
        int from = Math.min(rows.size(), Math.max(0, (pageNo - 1) * pageSize));
        return rows.subList(from, Math.min(rows.size(), from + Math.max(0, pageSize)));
    }

    /** Answers a Paging request: its rows sorted and paged as it asks, with the total. */
    static ObjectNode paging(List<ObjectNode> rows, JsonNode paging) {
        sort(rows, paging.path("orderBy").asText(null), paging.path("order").asText());
        ObjectNode answer = ((ObjectNode) paging).deepCopy();
        answer.put("totalCount", rows.size());
        answer.putPOJO("result", page(rows, paging.path("pageNo").asInt(1), paging.path("pageSize").asInt(10)));
        return answer;
    }

    /** Adds a record given as JSON text to a table, for those outside the stand-in (the tests). */
    public static synchronized void add(String table, String record) {
        try {
            table(table).add(JSON.readTree(record));
        } catch (IOException e) {
            throw new IllegalArgumentException(record, e);
        }
    }
}
