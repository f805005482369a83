/*
 * Stand-in for the forms module's editor utilities: the controls of a form's HTML (see EformData),
 * its data tables and the controls of a kind.
 */
package ixrano.platform6.eformbpms.utils;

import ixrano.platform6.api.eform.EformData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.springframework.stereotype.Component;

@Component
public class BpmsEditorUtils {

    public Document StringToDocument(String html) {
        return Jsoup.parse(html);
    }

    /** The data tables of a form, each its subTableName and the controls of its columns (colList). */
    public List<Map<String, Object>> DocumentToSubtable(Document document) {
        List<Map<String, Object>> subtables = new ArrayList<Map<String, Object>>();
        for (Element table : document.getElementsByAttributeValue("domtype", "datatable")) {
            Map<String, Object> subtable = new LinkedHashMap<String, Object>();
            subtable.put("subTableName", table.attr("subtablename"));
            subtable.put("colList", EformData.controls(EformData.columns(table)));
            subtables.add(subtable);
        }
        return subtables;
    }

    /** The controls of one domtype, e.g. "form-box" (whose formid names the form it holds). */
    public List<Map<String, Object>> DocumentToControl(Document document, String domType) {
        return EformData.controls(document.getElementsByAttributeValue("domtype", domType));
    }

    /**
     * The controls of a form: "main" those outside its data tables, and under each data table's
     * name its own ({"domlist": controls}). The second argument, which the console leaves null, is
     * not used.
     */
    public Map<String, Object> getAllControlByFormId(String formId, String languageCode) {
        Document document = Jsoup.parse(EformData.html(formId));
        List<Element> main = document.getElementsByAttribute("domtype");
        Map<String, Object> controls = new LinkedHashMap<String, Object>();
        for (Element table : document.getElementsByAttributeValue("domtype", "datatable")) {
            List<Element> columns = EformData.columns(table);
            main.removeAll(columns);
            controls.put(table.attr("subtablename"), Collections.singletonMap("domlist", EformData.controls(columns)));
        }
        controls.put("main", EformData.controls(main));
        return controls;
    }
}
