/*
 * Stand-in for the platform forms module's API: the elements of each electronic form, keyed by the
 * form's table name or address, and the columns of a form's subtables, from eform.json (stubs/data)
 * through EformData.
 */
package ixrano.platform6.api.eform;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.springframework.stereotype.Component;

@Component
public class EformAPI {

    /** The elements of the form, element id to label, or null for a form the module does not know. */
    public Map<String, String> getEformElements(String tableName) {
        JsonNode elements = EformData.get(tableName);
        return elements.isObject() ? EformData.JSON.convertValue(elements, new TypeReference<Map<String, String>>() {
        }) : null;
    }

    /** The columns (colName, colLabel) of the form's data table of that name, or null when it has none. */
    public List<Map<String, Object>> getSubColList(String formId, String tableName) {
        String html = EformData.html(formId);
        Elements tables = html == null ? new Elements() : Jsoup.parse(html).getElementsByAttributeValue("subtablename", tableName);
        return tables.isEmpty() ? null : EformData.controls(EformData.columns(tables.first()));
    }
}
