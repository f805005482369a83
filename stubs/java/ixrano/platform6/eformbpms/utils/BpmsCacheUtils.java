/*
 * Stand-in for the forms module's cached lookups the designer uses: forms, storage models, their
 * columns and relations, from eform.json (stubs/data) through EformData. Each call answers new
 * objects, so a caller may change them.
 */
package ixrano.platform6.eformbpms.utils;

import ixrano.platform6.api.eform.EformData;
import ixrano.platform6.api.eform.dto.EformDomAttr;
import ixrano.platform6.db.dbtablecol.dto.DbTableColDTO;
import ixrano.platform6.db.dbtabletype.dto.DbTable;
import ixrano.platform6.eform.dto.EformTabForm;
import ixrano.platform6.eform.dto.EformTableRelation;
import ixrano.platform6.eformbpms.dto.EformFormInfo;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BpmsCacheUtils {

    @Autowired
    private BpmsEditorUtils bpmsEditorUtils;

    /** The form, or null for a form the module does not know. */
    public EformFormInfo getFormInfoByFormId(String formId) {
        JsonNode form = EformData.form(formId);
        return form.has("id") ? EformData.JSON.convertValue(form, EformFormInfo.class) : null;
    }

    public List<DbTableColDTO> getColumnsBytableId(String tableId) {
        return EformData.JSON.convertValue(EformData.table(tableId).path("columns"),
                new TypeReference<List<DbTableColDTO>>() {
                });
    }

    public DbTable getTablesBytableId(String tableId) {
        return EformData.JSON.convertValue(EformData.table(tableId), DbTable.class);
    }

    /** The stored form: the storage model it is bound to and its HTML; null for an unknown form. */
    public EformTabForm getRestEformTabForm(String formId) {
        String html = EformData.html(formId);
        if (html == null) {
            return null;
        }
        EformTabForm tabForm = new EformTabForm();
        tabForm.setId(EformData.form(formId).path("dataSourceId").asText());
        tabForm.setFormContent(html.getBytes(StandardCharsets.UTF_8));
        return tabForm;
    }

    /** The relations whose main storage model is the query's targetId. */
    public List<EformTableRelation> getEformTableRelation(EformTableRelation query) {
        return EformData.JSON.convertValue(EformData.where("relations", "targetId", query.getTargetId()),
                new TypeReference<List<EformTableRelation>>() {
                });
    }

    /** The form's controls outside its data tables that are bound to a column. */
    @SuppressWarnings("unchecked")
    public List<EformDomAttr> getAllColAttrByFormId(String formId) {
        List<EformDomAttr> attributes = new ArrayList<EformDomAttr>();
        for (Map<String, Object> control : (List<Map<String, Object>>) bpmsEditorUtils.getAllControlByFormId(formId, null)
                .get("main")) {
            if (control.containsKey("colName")) {
                attributes.add(EformData.JSON.convertValue(control, EformDomAttr.class));
            }
        }
        return attributes;
    }
}
