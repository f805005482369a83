/*
 * Acts as the designer's client for the process engine and form services, and builds per-field
 * permission lists from a form's HTML. Each remote method packs its arguments into a Muti bean or
 * sends a bare string, then POSTs to a fixed endpoint and unwraps the ResponseMsg. When the return
 * code is "200" the call returns normally, with the body where there is one; otherwise it throws
 * an Exception carrying the error description. getFormSecuritiesFromFile parses the form file with
 * jsoup and hands each kind of control to a resolve helper, which appends FormSecurity entries to
 * one shared list and skips ids already recorded in a set; the finished list is then sorted. Only
 * the subtable helper calls the injected form API during that parse.
 */
package ixrano.platform6.bpmreform.bpmdesigner.service.impl;

import ixrano.platform6.api.eform.EformAPI;
import ixrano.platform6.bpmclient.dto.sys.ProcessDefInfoVo;
import ixrano.platform6.bpmdesigner.dto.FlowDefineModel;
import ixrano.platform6.bpmreform.bpmbusiness.dto.FormSecurity;
import ixrano.platform6.bpmreform.bpmdesigner.service.DesignerService;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti1Bean;
import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.Muti3Bean;
import ixrano.platform6.core.rest.msg.Muti4Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.eformbpms.dto.BpmFormView;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.core.GenericType;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring-managed singleton holding no per-call state beyond the injected form API. The working
 * list and id sets are created anew inside each getFormSecuritiesFromFile call and passed down to
 * the helpers.
 */
@Service
public class DesignerServiceImpl implements DesignerService
{
	/**
	 * Path prefix joined after the bpmengine host for every engine call here; getFormUrlFromEform
	 * uses the eform host and its own full path instead.
	 */
	private final static String REST_URL = "/api/bpm/bpmengine/reform";
	
	/**
	 * Form metadata service, used only by resolveSubform to list a subtable's columns by form id
	 * and table name.
	 */
	@Autowired
	private EformAPI eformapi;
	
	/**
	 * Sends id, type, pdId and deployId in that order as one four-value bean, and returns the
	 * engine's map of byte arrays. Any return code other than "200" becomes an Exception with the
	 * engine's error text.
	 */
	@Override
	public Map<String, byte[]> getXmlById(String id, String type, String pdId, String deployId) throws Exception
	{
		Muti4Bean<String, String, String, String> args = new Muti4Bean<String, String, String, String>(id, type, pdId, deployId);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getXmlById/v1";
		ResponseMsg<Map<String, byte[]>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<Map<String, byte[]>>>(){});
		if(responseMsg.getRetCode().equals("200"))
			return responseMsg.getResponseBody();
		else
			throw new Exception(responseMsg.getErrorDesc());
	}

	/**
	 * Pushes the edited model together with the process definition id and deployment id. It
	 * returns quietly on "200" and otherwise throws with the engine's error text, so callers learn
	 * of failure only through the exception.
	 */
	@Override
	public void updateFlowDefineModelForDeployment(FlowDefineModel model, String pdId, String deployId)
			throws Exception
	{
		Muti3Bean<FlowDefineModel, String, String> args = new Muti3Bean<FlowDefineModel, String, String>(model, pdId, deployId);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/updateFlowDefineModelForDeployment/v1";
		ResponseMsg<Void> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<Void>>(){});
		if(responseMsg.getRetCode().equals("200"))
			return;
		else
			throw new Exception(responseMsg.getErrorDesc());
	}

	/**
	 * Looks up one form view by id. The single argument still goes wrapped in a one-value bean,
	 * unlike the bare-string calls further down.
	 */
	@Override
	public BpmFormView getBpmFormsViewById(String id) throws Exception
	{
		Muti1Bean<String> args = new Muti1Bean<String>(id);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getBpmFormsViewById/v1";
		ResponseMsg<BpmFormView> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<BpmFormView>>(){});
		if(responseMsg.getRetCode().equals("200"))
			return responseMsg.getResponseBody();
		else
			throw new Exception(responseMsg.getErrorDesc());
	}

	/**
	 * The maps are keyed by field tag and hold the strings "true" or "false"; any other value, or
	 * a missing key, falls back to the helper's default. The container is the first .panel-body
	 * element, else the first #formTab, else body. A tag already recorded by an earlier step is
	 * not listed again.
	 */
	@Override
	public List<FormSecurity> getFormSecuritiesFromFile(File file, Map<String, String> modifiedMap,
			Map<String, String> accessibilityMap, Map<String, String> requiredMap, String formId, Map<String, String> attachmentModifiedMap, Map<String, String> attachmentRequiredMap, Map<String, String> attachmentModifySecretLevelMap, String formsType) throws Exception
	{
		List<FormSecurity> list = new ArrayList<FormSecurity>();
		// The empty base URI leaves relative links unresolved, and the file is decoded as UTF-8
		// because that charset is given explicitly.
		Document doc = Jsoup.parse(file, "UTF-8", "");
		Elements bodys = doc.select(".panel-body");
		// All field steps share ids, so the order of the steps decides which one claims a tag.
		// Attachments get their own set, so an attachment can share a tag with a field and still
		// be listed.
		Set<String> ids = new HashSet<String>();
        Set<String> idsMutiAttach = new HashSet<String>();
		Element form = null;
		if (bodys.size() > 0) {
            form = bodys.first();
        } else {
        	bodys = doc.select("#formTab");
        	if(bodys.size()>0)
        	{
        		form = bodys.first();
        	}
        	else
        	{
        		Elements body = doc.select("body");
        		if(body.size()>0)
        		{
        			form = body.first();
        		}
        	}
        }
		
		if (null == form) {
			form = doc.select("#formTab").first();
		}
		if (null != form) {
			// Searched across the whole document, not only inside the container, and run first so
			// these elements claim their ids before the generic input scan below.
			Elements bpmSelfs = doc.getElementsByClass("bpm_self_class");
			resolveform(bpmSelfs, form, false, list, ids, "bpm_self_class", modifiedMap, accessibilityMap, requiredMap);
			
			Elements input = form.getElementsByTag("input");
			for (int i=0; i<input.size(); i++) {
				Element tag = input.get(i);
				// jsoup returns an empty string for an absent attribute, so an input with no type
				// falls through to continue rather than failing.
				String type = tag.attributes().get("type");
				String tagId = null;
				// Checkbox and radio options share one name, so keying on name collapses a group
				// into one entry. For example, three radios named gender yield a single gender
				// entry through the ids check.
				if (type.equals("checkbox") || type.equals("radio")) {
					tagId = tag.attributes().get("name");
				} else if (type.equals("text")) {
					tagId = tag.id();
				} else {
					continue;
				}
				String tagName = tag.attributes().get("title");
				if (StringUtils.isEmpty(tagId)) {
					continue;
				}
				if (ids.contains(tagId)) {
					continue;
				}
				// The display name falls back from title, to the text of a label inside the
				// container whose for attribute equals the tag, to the tag itself.
				if (StringUtils.isEmpty(tagName)) {
					Elements labels = form.getElementsByAttributeValue("for", tagId);
					if (labels.size() > 0) {
						tagName = labels.first().text();
					} 
					if (StringUtils.isEmpty(tagName)) {
						tagName = tagId;
					}
				}
				FormSecurity fs = new FormSecurity();
				fs.setTag(tagId);
				fs.setTagName(tagName);
				fs.setElementType(type);
				// Defaults are not editable, visible and not required. Only an exact "true"
				// enables editing or requirement, and only an exact "false" hides the field, so a
				// value such as "no" leaves it visible.
				fs.setOperability(0);
				fs.setAccessibility(1);
				fs.setRequired(0);
				if ("true".equals(modifiedMap.get(tagId))) {
					fs.setOperability(1);
				}
				if ("false".equals(accessibilityMap.get(tagId))) {
					fs.setAccessibility(0);
				}
				if ("true".equals(requiredMap.get(tagId))) {
					fs.setRequired(1);
				}
				// Recording the tag after adding it stops later steps, such as the textarea or
				// select scans, from listing an element with the same id again.
				list.add(fs);
				ids.add(tagId);
			}
			
			Elements textarea = form.getElementsByTag("textarea");
			resolveform(textarea, form, false, list, ids, "textarea", modifiedMap, accessibilityMap, requiredMap);
			
			Elements select = form.getElementsByTag("select");
			resolveform(select, form, false, list, ids, "select", modifiedMap, accessibilityMap, requiredMap);
			
			Elements h5select = form.getElementsByTag("pt6:h5select");
			resolveform(h5select, form, false, list, ids, "pt6:h5select", modifiedMap, accessibilityMap, requiredMap);
			
			Elements h5checkbox = form.getElementsByTag("pt6:h5checkbox");
			resolveform(h5checkbox, form, true, list, ids, "pt6:h5checkbox", modifiedMap, accessibilityMap, requiredMap);
			
			Elements h5radio = form.getElementsByTag("pt6:h5radio");
			resolveform(h5radio, form, true, list, ids, "pt6:h5radio", modifiedMap, accessibilityMap, requiredMap);
			// Database subtables are expanded column by column only for eform forms, and that path
			// calls the form API once for each marked subtable.
			if ("eform".equals(formsType)) {
                Elements  bpmSubtable = doc.getElementsByClass("eform_subtable_bpm_auth");
                resolveSubform(bpmSubtable, form, false, list, ids, "eform_subtable_bpm_auth", modifiedMap, accessibilityMap, formId, requiredMap);
            }
            // Subtable buttons carry only a visibility flag; operability and required are left
            // unset on those entries.
            Elements  bpmSubtableButton = doc.getElementsByClass("eform_subtable_bpm_button_auth");
            resolveSubformButton(bpmSubtableButton, form, false, list, ids, "eform_subtable_bpm_button_auth", accessibilityMap);

            // Resource tags are taken from the whole document and given the customform subtable
            // type, so the sort places them with the other subtable entries.
            Elements  bpmCustomformSubtable = doc.getElementsByTag("pt6:h5resource");
            resolveCustomSubform(bpmCustomformSubtable, form, false, list, ids, "customform_subtable_bpm_auth", modifiedMap, accessibilityMap, formId, requiredMap);

			Elements jigsawRadio = form.getElementsByTag("pt6:JigsawRadio");
			resolveform(jigsawRadio, form, true, list, ids, "pt6:JigsawRadio", modifiedMap, accessibilityMap, requiredMap);

			Elements jigsawCheckbox = form.getElementsByTag("pt6:JigsawCheckBox");
			resolveform(jigsawCheckbox, form, true, list, ids, "pt6:JigsawCheckBox", modifiedMap, accessibilityMap, requiredMap);

			Elements syslookup = form.getElementsByTag("pt6:syslookup");
			resolveform(syslookup, form, false, list, ids, "pt6:syslookup", modifiedMap, accessibilityMap, requiredMap);

			// Attachment controls use their own three maps and the separate idsMutiAttach set.
			Elements bpmMutiAttach = doc.getElementsByClass("eform_mutiattach_auth");
            resolveMutiAttach(bpmMutiAttach, form, false, list, idsMutiAttach, "eform_mutiattach_auth", attachmentModifiedMap,attachmentRequiredMap,attachmentModifySecretLevelMap);
		}		
		// plain fields sorted by tag first, subtable entries after them sorted by element type
		Collections.sort(list, new Comparator<FormSecurity>() {

            @Override
            public int compare(FormSecurity o1, FormSecurity o2) {
                // Worked order: the group test puts every customform_subtable_bpm_auth,
                // eform_subtable_bpm_auth and eform_subtable_bpm_button_auth entry after any plain
                // entry. Within the group, string comparison puts customform first ('c' before
                // 'e'), then eform_subtable_bpm_auth before the button type ('a' before 'b').
                if((o1.getElementType().equals("eform_subtable_bpm_button_auth")||o1.getElementType().equals("eform_subtable_bpm_auth")||o1.getElementType().equals("customform_subtable_bpm_auth")) && !(o2.getElementType().equals("eform_subtable_bpm_button_auth")||o2.getElementType().equals("eform_subtable_bpm_auth")||o2.getElementType().equals("customform_subtable_bpm_auth")))
                    return 1;
                else if(!(o1.getElementType().equals("eform_subtable_bpm_button_auth")||o1.getElementType().equals("eform_subtable_bpm_auth")||o1.getElementType().equals("customform_subtable_bpm_auth")) && (o2.getElementType().equals("eform_subtable_bpm_button_auth")||o2.getElementType().equals("eform_subtable_bpm_auth")||o2.getElementType().equals("customform_subtable_bpm_auth")))
                    return -1;
                else if((o1.getElementType().equals("eform_subtable_bpm_button_auth")||o1.getElementType().equals("eform_subtable_bpm_auth")||o1.getElementType().equals("customform_subtable_bpm_auth")) && (o2.getElementType().equals("eform_subtable_bpm_button_auth")||o2.getElementType().equals("eform_subtable_bpm_auth")||o2.getElementType().equals("customform_subtable_bpm_auth")))
                {
                    // Collections.sort is stable, so entries of equal element type, such as the
                    // columns of one subtable, keep the order in which the helpers added them.
                    return o1.getElementType().compareTo(o2.getElementType());
                }
                    
                // Plain entries, attachments included, are ordered with String.compareTo, so
                // uppercase letters sort before lowercase.
                return o1.getTag().compareTo(o2.getTag());
            }
        });
		return list;
	}
	
	/**
	 * Shared resolver for plain controls. isName picks the name attribute, used for grouped tags
	 * such as checkbox and radio, over the id. The entry's element type is the tagType passed in,
	 * not the HTML tag name.
	 */
	private void resolveform(Elements elements, Element form, boolean isName, List<FormSecurity> list, Set<String> ids, String tagType, Map<String, String> modifiedMap, Map<String, String> accessibilityMap, Map<String, String> requiredMap) {
		for (int i=0; i<elements.size(); i++) {
			Element tag = elements.get(i);
			String tagId = null;
			if (isName) {
				tagId = tag.attributes().get("name");
			} else {
				tagId = tag.id();
			}
			String tagName = tag.attributes().get("title");
			if (StringUtils.isEmpty(tagId)) {
				continue;
			}
			if (ids.contains(tagId)) {
				continue;
			}
			if (StringUtils.isEmpty(tagName)) {
				Elements labels = form.getElementsByAttributeValue("for", tagId);
				if (labels.size() > 0) {
					tagName = labels.first().text();
				} 
				if (StringUtils.isEmpty(tagName)) {
					tagName = tagId;
				}
			}
			FormSecurity fs = new FormSecurity();
			fs.setTag(tagId);
			fs.setTagName(tagName);
			fs.setElementType(tagType);
			// Unlike the input scan, visibility here is 1 only when the key is absent or maps to
			// exactly "true". A present key with any other value, such as "no", hides the field.
			if (modifiedMap.containsKey(tagId)) {
				if ("true".equals(modifiedMap.get(tagId))) {
					fs.setOperability(1);
				} else {
					fs.setOperability(0);
				}
			} else {
				fs.setOperability(0);
			}
			if (accessibilityMap.containsKey(tagId)) {
				if ("true".equals(accessibilityMap.get(tagId))) {
					fs.setAccessibility(1);
				} else {
					fs.setAccessibility(0);
				}
			} else {
				fs.setAccessibility(1);
			}
			if (requiredMap.containsKey(tagId)) {
				if ("true".equals(requiredMap.get(tagId))) {
					fs.setRequired(1);
				} else {
					fs.setRequired(0);
				}
			} else {
				fs.setRequired(0);
			}
			list.add(fs);
			ids.add(tagId);
		}
	}

    /**
     * Reads the tag and title the same way as resolveform but has no label fallback, so tagName
     * stays empty when title is missing.
     */
    private void resolveMutiAttach(Elements elements, Element form, boolean isName, List<FormSecurity> list, Set<String> ids, String tagType, Map<String, String> modifiedMap, Map<String, String> requiredMap, Map<String, String> modifySecretLevelMap) {
        for (int i=0; i<elements.size(); i++) {
            Element tag = elements.get(i);
            String tagId = null;
            if (isName) {
                tagId = tag.attributes().get("name");
            } else {
                tagId = tag.id();
            }
            String tagName = tag.attributes().get("title");
            if (StringUtils.isEmpty(tagId)) {
                continue;
            }
            if (ids.contains(tagId)) {
                continue;
            }
            FormSecurity fs = new FormSecurity();
            fs.setTag(tagId);
            fs.setTagName(tagName);
            fs.setElementType(tagType);
            // Attachments are editable by default: a missing key gives operability 1, and only a
            // present value other than "true" turns it off.
            if (!modifiedMap.containsKey(tagId))
            {
                fs.setOperability(1);
            }
            else if ("true".equals(modifiedMap.get(tagId))) {
                fs.setOperability(1);
            } else{
                fs.setOperability(0);
            }
            if (!requiredMap.containsKey(tagId)) {
                fs.setRequired(0);
            } else if ("true".equals(requiredMap.get(tagId))) {
                fs.setRequired(1);
            } else {
                fs.setRequired(0);
            }
            // The secret-level flag is set only on attachment entries, and it is 1 only for an
            // exact "true".
            if (!modifySecretLevelMap.containsKey(tagId)) {
                fs.setModifySecretLevel(0);
            } else if ("true".equals(modifySecretLevelMap.get(tagId))) {
                fs.setModifySecretLevel(1);
            } else {
                fs.setModifySecretLevel(0);
            }
            list.add(fs);
            ids.add(tagId);
        }
    }
    /**
     * Each marked element's title is taken as the subtable name. Its columns come from the form
     * API, and each column becomes an entry tagged table__column; for example, table order_item
     * with column qty gives order_item__qty.
     */
    private void resolveSubform(Elements elements,Element form,boolean isName,List<FormSecurity> list,Set<String> ids, String tagType, Map<String, String> modifiedMap, Map<String, String> accessibilityMap, String formId, Map<String, String> requiredMap)
    {
        for(int i=0;i<elements.size();i++)
        {

            Element tag = elements.get(i);
            String tableName = tag.attributes().get("title");

            List<Map<String, Object>> subFields = eformapi.getSubColList(formId, tableName);
            // A null or empty column list adds nothing for that subtable.
            if(subFields!=null && subFields.size() > 0)
            {
                for(int j =0;j<subFields.size();j++)
                {
                    Map<String, Object> subField = subFields.get(j);
                    String colName = (String)subField.get("colName");
                    colName = tableName+"__"+colName;
                    if (ids.contains(colName)) {
                        continue;
                    }
                    String colLabel = (String)subField.get("colLabel");
                    FormSecurity fs = new FormSecurity();
                    fs.setTag(colName);
                    fs.setTagName(colLabel);
                    fs.setElementType(tagType);
                    fs.setOperability(0);
                    fs.setAccessibility(1);
                    fs.setRequired(0);
                    // Flags follow the same exact-string rules as the input scan: "true" enables
                    // editing or requirement, and only "false" hides.
                    if ("true".equals(modifiedMap.get(colName))) {
                        fs.setOperability(1);
                    }
                    if ("false".equals(accessibilityMap.get(colName))) {
                        fs.setAccessibility(0);
                    }

                    if("true".equals(requiredMap.get(colName)))
                    {
                        fs.setRequired(1);
                    }
                    list.add(fs);
                }
            }
        }
    }
    /**
     * Each marked button becomes one entry keyed by its id, with only visibility decided; it is
     * hidden only when the map holds exactly "false".
     */
    private void resolveSubformButton(Elements elements,Element form,boolean isName,List<FormSecurity> list,Set<String> ids, String tagType, Map<String, String> accessibilityMap)
    {
        for (int i=0; i<elements.size(); i++) {
            Element tag = elements.get(i);
            String tagId = null;
            if (isName) {
                tagId = tag.attributes().get("name");
            } else {
                tagId = tag.id();
            }
            String tagName = tag.attributes().get("title");
            if (StringUtils.isEmpty(tagId)) {
                continue;
            }
            if (ids.contains(tagId)) {
                continue;
            }

            FormSecurity fs = new FormSecurity();
            fs.setTag(tagId);
            fs.setTagName(tagName);
            fs.setElementType(tagType);
            fs.setAccessibility(1);
            if ("false".equals(accessibilityMap.get(tagId))) {
                fs.setAccessibility(0);
            }
            list.add(fs);
            ids.add(tagId);

        }
    }
    /**
     * Each pt6:h5resource element describes one column directly through its ref_table, label and
     * name attributes, so no form API call is needed. A name that is blank after trimming skips
     * the element, and a missing ref_table gives a key that starts with "__", such as "__qty".
     */
    private void resolveCustomSubform(Elements elements,Element form,boolean isName,List<FormSecurity> list,Set<String> ids, String tagType, Map<String, String> modifiedMap, Map<String, String> accessibilityMap, String formId, Map<String, String> requiredMap)
    {
        for(int i=0;i<elements.size();i++)
        {
            Element tag = elements.get(i);
            String tableName = tag.attributes().get("ref_table");
            String colLabel = tag.attributes().get("label");
            String colName = tag.attributes().get("name");
            if(null == colName || "".equals(colName.trim())){
                continue;
            }
            colName = tableName + "__" + colName;
            if (ids.contains(colName)) {
                continue;
            }
            FormSecurity fs = new FormSecurity();
            fs.setTag(colName);
            fs.setTagName(colLabel);
            fs.setElementType(tagType);
            fs.setOperability(0);
            fs.setAccessibility(1);
            fs.setRequired(0);
            if ("true".equals(modifiedMap.get(colName))) {
                fs.setOperability(1);
            }
            if ("false".equals(accessibilityMap.get(colName))) {
                fs.setAccessibility(0);
            }

            if("true".equals(requiredMap.get(colName)))
            {
                fs.setRequired(1);
            }
            list.add(fs);
            ids.add(colName);
        }
    }

    /**
     * Reads columns from a JSON list in the marked element's value attribute. The table name comes
     * from the element inside the container whose id is the marker's id with every "_auth"
     * removed.
     */
    private void resolveCustomSubform1(Elements elements,Element form,boolean isName,List<FormSecurity> list,Set<String> ids, String tagType, Map<String, String> modifiedMap, Map<String, String> accessibilityMap, String formId, Map<String, String> requiredMap)
    {
        for(int i=0;i<elements.size();i++)
        {

            Element tag = elements.get(i);
            String divId = tag.attributes().get("id");
            String tableId = divId.replaceAll("_auth", "");
            Element tableElement = form.getElementById(tableId);
            String tableName = tableElement.attributes().get("name");
            String fieldsJson = tag.attributes().get("value");
            // Removing all whitespace before parsing also strips spaces inside names and labels,
            // so a label "Unit price" is stored as "Unitprice".
            fieldsJson = fieldsJson.replaceAll("\\s", "");
            System.out.println(fieldsJson);
            // Parsed as a list of string maps; the name and label keys of each map are read below
            // to build the table__column tag and display name.
            List<Map<String, String>> subFields = (List) JsonHelper.getInstance().readValue(fieldsJson, new
                    TypeReference<List<HashMap<String,String>>>() {});

            if(subFields!=null && subFields.size() > 0)
            {
                for(int j =0;j<subFields.size();j++)
                {
                    Map<String, String> subField = subFields.get(j);
                    String colName = subField.get("name");
                    colName = tableName+"__"+colName;
                    if (ids.contains(colName)) {
                        continue;
                    }
                    String colLabel = subField.get("label");
                    FormSecurity fs = new FormSecurity();
                    fs.setTag(colName);
                    fs.setTagName(colLabel);
                    fs.setElementType(tagType);
                    fs.setOperability(0);
                    fs.setAccessibility(1);
                    fs.setRequired(0);
                    if ("true".equals(modifiedMap.get(colName))) {
                        fs.setOperability(1);
                    }
                    if ("false".equals(accessibilityMap.get(colName))) {
                        fs.setAccessibility(0);
                    }

                    if("true".equals(requiredMap.get(colName)))
                    {
                        fs.setRequired(1);
                    }
                    list.add(fs);
                }
            }
        }
    }
	/**
	 * Calls the eform service rather than the engine, posting the id as a bare string, and returns
	 * the body's list of string maps.
	 */
	@Override
	public List<Map<String, String>> getFormUrlFromEform(String id) throws Exception
	{		
		String url = RestClientConfig.getRestHost("eform") + "/api/platform6/eform/manage/getBpmJspList/v1";

		ResponseMsg<List<Map<String, String>>> responseMsg = RestClient.doPost(url, id, new GenericType<ResponseMsg<List<Map<String, String>>>>(){});
		if(responseMsg.getRetCode().equals("200")){
			return responseMsg.getResponseBody();
		}else{
			throw new Exception(responseMsg.getErrorDesc());
		}	
		
	}

	/**
	 * Lists the process definitions tied to a form id; the id travels in a one-value bean.
	 */
	@Override
	public List<ProcessDefInfoVo> findProcessDefinitionByFormId(String formId)
			throws Exception {
		Muti1Bean<String> args = new Muti1Bean<String>(formId);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/findProcessDefinitionByFormId/v1";
		ResponseMsg<List<ProcessDefInfoVo>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<List<ProcessDefInfoVo>>>(){});
		if(responseMsg.getRetCode().equals("200"))
			return responseMsg.getResponseBody();
		else
			throw new Exception(responseMsg.getErrorDesc());
	}

	/**
	 * Posts the process definition id as a bare string and returns the engine's form views for it.
	 */
	@Override
	public List<BpmFormView> getFormByPdId(String pdid) throws Exception
	{		
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getFormByPdId/v1";

		ResponseMsg<List<BpmFormView>> responseMsg = RestClient.doPost(url, pdid, new GenericType<ResponseMsg<List<BpmFormView>>>(){});
		if(responseMsg.getRetCode().equals("200")){
			return responseMsg.getResponseBody();
		}else{
			throw new Exception(responseMsg.getErrorDesc());
		}	
	}

	/**
	 * Resolves a process key to a definition id; the key is posted as a bare string.
	 */
	@Override
	public String findProcessDefinitionIdByKey(String processKey)
			throws Exception
	{
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/findProcessDefinitionIdByKey/v1";
		ResponseMsg<String> responseMsg = RestClient.doPost(url, processKey, new GenericType<ResponseMsg<String>>(){});
		if(responseMsg.getRetCode().equals("200"))
			return responseMsg.getResponseBody();
		else
			throw new Exception(responseMsg.getErrorDesc());
	}

	/**
	 * Sends id and key as a two-value bean, id first, and returns the engine's list of string
	 * maps.
	 */
	@Override
	public List<Map<String, String>> getDefListById(String id, String key)
			throws Exception
	{
		Muti2Bean<String, String> args = new Muti2Bean<String, String>(id, key);
		String url = RestClientConfig.getRestHost("bpmengine") + REST_URL + "/getDefListById/v1";
		ResponseMsg<List<Map<String, String>>> responseMsg = RestClient.doPost(url, args, new GenericType<ResponseMsg<List<Map<String, String>>>>(){});
		if(responseMsg.getRetCode().equals("200"))
			return responseMsg.getResponseBody();
		else
			throw new Exception(responseMsg.getErrorDesc());
	}

}
