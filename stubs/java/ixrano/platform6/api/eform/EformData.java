/*
 * Part of the forms module stand-in: eform.json (stubs/data), read once. Besides the element labels
 * keyed by table name or address, it holds the electronic forms ("forms": id, name, the storage
 * model they are bound to as dataSourceId, and page, the JSP the module generates for the form
 * under META-INF/resources on the classpath, whose HTML is the form's), the storage models
 * ("tables", with their columns) and the main/sub table relations ("relations"). A control of a
 * form is an element of its page with a domtype attribute; its other attributes describe it.
 */
package ixrano.platform6.api.eform;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.jsoup.nodes.Element;

public final class EformData {

    public static final ObjectMapper JSON = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** The attributes that describe a control, in the module's spelling (the page has them in lower case). */
    private static final String[] CONTROL_ATTRIBUTES = {"domType", "domId", "elementType", "colName", "colLabel",
        "colType", "bpmVar", "chuantou", "selectedoption", "selectedvalues", "subTableName", "title", "formid"};

    private static final JsonNode DATA = load();

    private EformData() {
    }

    private static JsonNode load() {
        try (InputStream in = EformData.class.getResourceAsStream("/eform.json")) {
            return JSON.readTree(in);
        } catch (IOException e) {
            throw new IllegalStateException("eform.json cannot be read", e);
        }
    }

    /** The entry of eform.json under the key (missing when there is none). */
    public static JsonNode get(String key) {
        return DATA.path(key);
    }

    /** The records of a list ("forms", "tables", "relations") whose field holds the value. */
    public static List<JsonNode> where(String list, String field, String value) {
        List<JsonNode> records = new ArrayList<JsonNode>();
        for (JsonNode record : DATA.path(list)) {
            if (record.path(field).asText().equals(value)) {
                records.add(record);
            }
        }
        return records;
    }

    /** The form of the id, or an empty record for a form the module does not know. */
    public static JsonNode form(String id) {
        List<JsonNode> forms = where("forms", "id", id);
        return forms.isEmpty() ? JSON.createObjectNode() : forms.get(0);
    }

    /** The storage model of the id with its columns, or an empty record. */
    public static JsonNode table(String id) {
        List<JsonNode> tables = where("tables", "id", id);
        return tables.isEmpty() ? JSON.createObjectNode() : tables.get(0);
    }

    /** The HTML of the form's page, or null for a form the module does not know. */
    public static String html(String formId) {
        JsonNode form = form(formId);
        if (!form.has("page")) {
            return null;
        }
        try (InputStream in = EformData.class.getResourceAsStream("/META-INF/resources/" + form.path("page").asText())) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("the page of " + formId + " cannot be read", e);
        }
    }

    /** The controls among the elements, each as the map of the attributes that describe it. */
    public static List<Map<String, Object>> controls(List<Element> elements) {
        List<Map<String, Object>> controls = new ArrayList<Map<String, Object>>();
        for (Element element : elements) {
            Map<String, Object> control = new LinkedHashMap<String, Object>();
            for (String attribute : CONTROL_ATTRIBUTES) {
                if (element.hasAttr(attribute.toLowerCase())) {
                    control.put(attribute, element.attr(attribute.toLowerCase()));
                }
            }
            controls.add(control);
        }
        return controls;
    }

    /** The controls inside a data table (a control of domtype datatable): its columns. */
    public static List<Element> columns(Element table) {
        List<Element> columns = table.getElementsByAttribute("domtype");
        columns.remove(table);
        return columns;
    }
}
