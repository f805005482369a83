/*
 * Tests the designer controller under /bpm/designer/: opening the editor, saving a model with its
 * diagram, reloading it with either icon set, deploying on save, copying, exporting and importing,
 * and the form lookups. saveFlowModel receives the process XML and the drawing Base64-encoded. The
 * results are read back through getProcessXml, through the BpmAPI bean for the stored PNG, and
 * through the publish controller's lists. open expects the editor view and message expects the
 * message view, so a request that lands on the other view fails at once. Tests that save a model
 * use a random key.
 */
package ixrano.platform6.bpmreform.bpmdesigner.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.ConsoleTest;
import ixrano.platform6.bpmdesigner.service.BpmAPI;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.servlet.ModelAndView;

public class DesignerActionTest extends ConsoleTest {

    private static final String URL = "/bpm/designer/";
    /**
     * The editor view name, which open expects.
     */
    private static final String EDITOR = "ixrano/platform6/bpmreform/bpmdesigner/editors/workfloweditor";
    /**
     * The message view name, which message expects.
     */
    private static final String MSG = "ixrano/platform6/bpmreform/bpmcommon/msg";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Autowired
    private BpmAPI bpmAPI;

    @Test
    public void opensTheDesignerForANewModelWithItsButtonsAndLookups() throws Exception {
        // Besides a fresh 32-character id, index turns the "-" in location into "/" and appends
        // the name for bpmNav, and the MSIE 7.0 User-Agent sets IE_67 to "true".
        Map<String, Object> model = open(get(URL + "index").param("type", "3").param("catalog", "cat-hr")
                .param("location", "流程-人事").param("name", "出差").header("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0)"));
        assertEquals(32, model.get("id").toString().length());
        assertEquals("2", model.get("iconType"));
        assertEquals("1", model.get("isUflow"));
        assertEquals("流程/人事/出差", model.get("bpmNav"));
        assertEquals("true", model.get("IE_67"));
        assertEquals("false", model.get("needfirstuser"));
        // Button extensions are split by scope, one list for the whole process and one for tasks.
        assertEquals("[btn-print]", fields(MAPPER.valueToTree(model.get("bpmButtonExts_global")), "id"));
        assertEquals("[btn-countersign]", fields(MAPPER.valueToTree(model.get("bpmButtonExts_task")), "id"));
        assertEquals(3, ((List<?>) model.get("secretLevelList")).size());

        // A new model without catalog and name, and an id with no type, both give the message
        // view.
        assertEquals("参数错误", message(get(URL + "index").param("type", "3")));
        assertEquals("参数错误", message(get(URL + "index").param("id", "x")));
        assertEquals("数据不存在", message(get(URL + "index").param("type", "1").param("id", "no-such-model")));
    }

    /**
     * The saved drawing comes back as a PNG rendered at the size sent, with a margin.
     */
    @Test
    public void savesAModelWithTheDrawingOfItsDiagram() throws Exception {
        // The key is "key" plus the 32 hex digits of a UUID with its dashes removed.
        String key = "key" + UUID.randomUUID().toString().replace("-", "");
        // The drawing sets a red fill, draws a rectangle from (10,10) to (110,50) and fills it.
        String drawing = "<fillcolor color=\"#FF0000\"/><rect x=\"10\" y=\"10\" w=\"100\" h=\"40\"/><fill/>";
        JsonNode saved = json(save("3", "template-id", key, "出差", process(key, "出差", " isUflow=\"2\""), drawing));
        assertEquals("保存成功！", saved.path("msg").asText());
        assertEquals("template-id", saved.path("id").asText());

        // The PNG is stored with the model and read back through BpmAPI under "PNG".
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(bpmAPI.getXmlById(key, "1").get("PNG")));
        // 210 x 90 is the w=200, h=80 that save sends, plus 10 in each direction.
        assertEquals(210, png.getWidth());
        assertEquals(90, png.getHeight());
        // (50,30) lies inside the rectangle, so it is red; (150,70) lies outside it, so it is
        // white.
        assertEquals(0xFF0000, png.getRGB(50, 30) & 0xFFFFFF);
        assertEquals(0xFFFFFF, png.getRGB(150, 70) & 0xFFFFFF);

        Map<String, Object> model = open(get(URL + "index").param("type", "1").param("id", key));
        // The isUflow="2" attribute in the XML wins over the isUflow=1 request parameter that save
        // always sends.
        assertEquals("2", model.get("isUflow"));
        assertTrue(json(post(URL + "getProcessXml").param("id", key).param("type", "1")).path("processXml").asText()
                .contains("name=\"出差\""));
        // With type 1 and an empty id, the save fails with an "error" instead of the success
        // message.
        assertEquals("保存失败！id为空", json(save("1", "", key, "出差", process(key, "出差", ""), "")).path("error").asText());
    }

    @Test
    public void normalisesNodeSizesAndSwitchesIconSetsOnLoad() throws Exception {
        String key = "key" + UUID.randomUUID().toString().replace("-", "");
        // A task drawn at 105 x 58 with an icon from the /images/new/ set.
        String cell = "<task name=\"t\" g=\"40,60,105,58\"><cell icon=\"/editors/images/new/task.png\">"
                + "<geometry width=\"105\" height=\"58\" as=\"geometry\"/></cell></task>";
        json(save("3", "x", key, "n", "<process key=\"" + key + "\" name=\"n\" iconType=\"1\">" + cell + "</process>", ""));
        // Asking for icon set 1, the one stored, returns the node unchanged.
        String same = xml(key, "1");
        assertTrue(same.contains("g=\"40,60,105,58\"") && same.contains("/images/new/"));
        // Asking for set 2 swaps the icon path to /images/48/ and the cell geometry to 55 x 50,
        // but keeps the g attribute as stored.
        String switched = xml(key, "2");
        assertTrue(switched.contains("/editors/images/48/task.png") && switched.contains("width=\"55\" height=\"50\" as=\"geometry\""));
        assertTrue(switched.contains("g=\"40,60,105,58\""));

        // Saved again without iconType, the g attribute is normalised to 55 x 50 on read, and the
        // editor then reports icon set 2.
        json(save("3", "x", key, "n", "<process key=\"" + key + "\" name=\"n\">" + cell + "</process>", ""));
        assertTrue(xml(key, "1").contains("g=\"40,60,55,50\""));
        Map<String, Object> model = open(get(URL + "index").param("type", "1").param("id", key));
        assertEquals("2", model.get("iconType"));
        assertEquals("1", model.get("isUflow"));
    }

    @Test
    public void deploysOnSaveAndSavesADeployedVersionInPlace() throws Exception {
        String key = "key" + UUID.randomUUID().toString().replace("-", "");
        String name = "部署" + key;
        // sendXml=true deploys the model as part of the save.
        json(save("1", key, key, name, process(key, name, ""), "").param("sendXml", "true"));
        // The publish controller finds the new version by process name; its id is key + "-1", and
        // its activities keep their stored order.
        JsonNode version = json(post("/bpm/bpmPublishAction/getPrcessPublishByPage").param("id", "-1").param("processName", name))
                .path("rows").get(0);
        assertEquals(key + "-1", version.path("id").asText());
        assertEquals("[start1, approve, end1]", fields(version.path("activities"), "name"));
        String deploymentId = version.path("deploymentId").asText();

        // Type 2 opens a deployed version, which needs both the pdId and the matching deployId;
        // another deployId yields the message view.
        Map<String, Object> model = open(get(URL + "index").param("type", "2").param("id", key).param("pdId", key + "-1")
                .param("deployId", deploymentId));
        assertEquals(deploymentId, model.get("deployId"));
        assertEquals("流程版本不存在：" + key + "-1", message(get(URL + "index").param("type", "2").param("id", key)
                .param("pdId", key + "-1").param("deployId", "other")));

        // A type 2 save rewrites the deployed version in place, while the stored model read as
        // type 1 keeps its old name.
        json(save("2", key, key, "改名", process(key, "改名", ""), "").param("pdId", key + "-1").param("deployId", deploymentId));
        assertTrue(json(post(URL + "getProcessXml").param("id", key).param("type", "2").param("pdId", key + "-1")
                .param("deployId", deploymentId)).path("processXml").asText().contains("name=\"改名\""));
        assertTrue(xml(key, "1").contains("name=\"" + name + "\""));
        // an import over the deployed model saves it again: it waits to be deployed once more
        assertEquals(0, keys(name).size());
        // Upload answers an empty body on success; the model then shows up again among the
        // undeployed models of that name.
        assertEquals("", upload("1", base64(process(key, name, " isUflow=\"1\"")).getBytes(), key, "1"));
        assertEquals(Arrays.asList(key), keys(name));
    }

    @Test
    public void copiesExportsAndImportsAModel() throws Exception {
        String key = "key" + UUID.randomUUID().toString().replace("-", "");
        String name = "导出" + key;
        json(save("3", "x", key, name, process(key, name, " isUflow=\"1\""), ""));

        // fileCopy answers an empty JSON value, and the copy gets a key of its own that is written
        // into its XML.
        assertEquals(0, json(post(URL + "fileCopy").param("id", key).param("type", "1").param("flowName", name + "副本")
                .param("catalogId", "cat-hr")).size());
        List<String> copies = keys(name + "副本");
        assertEquals(1, copies.size());
        assertTrue(xml(copies.get(0), "1").contains("key=\"" + copies.get(0) + "\""));

        // The export is named .jpdlx2 and holds the process XML Base64-encoded; the flow name
        // contains a space.
        MockHttpServletResponse export = mvc.perform(get(URL + "downJpdl").param("id", key).param("type", "1")
                .param("flowName", "出差 申请")).andReturn().getResponse();
        assertTrue(export.getHeader("Content-Disposition").contains(".jpdlx2"));
        byte[] file = export.getContentAsByteArray();
        assertTrue(new String(Base64.getDecoder().decode(file), StandardCharsets.UTF_8).contains("key=\"" + key + "\""));

        // the key is taken by the exported model, so the import gets a new one
        assertEquals("", upload("1", file, "cat-hr", null));
        // The original and the import now share the name, but each has its own key.
        List<String> imported = keys(name);
        assertEquals(2, imported.size());
        assertTrue(imported.contains(key));
        String fresh = "key" + UUID.randomUUID().toString().replace("-", "");
        // A key that no model holds is kept as it is on import.
        assertEquals("", upload("1", base64(process(fresh, "新导入", " isUflow=\"1\"")).getBytes(), "cat-hr", null));
        assertEquals(Arrays.asList(fresh), keys("新导入"));

        // An import over an existing model (id = that key, type 1) is refused when its name
        // differs from the stored one.
        assertEquals("导入失败！导入文件的key或name与原文件的key或name不符合！",
                upload("1", base64(process(key, "别名", " isUflow=\"1\"")).getBytes(), key, "1"));
        // With a matching key and name, the import replaces the stored XML, including the version
        // attribute.
        assertEquals("", upload("1", base64(process(key, name, " isUflow=\"1\" version=\"9\"")).getBytes(), key, "1"));
        assertTrue(xml(key, "1").contains("version=\"9\""));
        // The only difference from the earlier import of fresh is the missing isUflow attribute,
        // and this upload is refused.
        assertTrue(upload("1", base64(process(fresh, "新导入", "")).getBytes(), "cat-hr", null).startsWith("导入失败！"));
    }

    @Test
    public void handsAProcessFileToTheRemoteImport() throws Exception {
        // importType "0" takes a raw BPMN file rather than Base64, and the process id becomes the
        // stored key.
        String id = "bpmn" + UUID.randomUUID().toString().replace("-", "");
        String bpmn = "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\"><process id=\"" + id
                + "\" name=\"远程导入\"><startEvent id=\"s\"/><userTask id=\"t\" name=\"审批\"/><endEvent id=\"e\"/></process></definitions>";
        assertEquals("", upload("0", bpmn.getBytes(StandardCharsets.UTF_8), "cat-finance", "bpmn"));
        assertTrue(xml(id, "1").contains("远程导入"));
        assertTrue(upload("0", "no xml".getBytes(), "cat-finance", "bpmn").startsWith("导入失败！"));
    }

    @Test
    public void listsTheFieldPermissionsOfAFormPageSubtablesLast() throws Exception {
        // The tags sent come back merged into the form's fields: "true" becomes 1 and "false"
        // becomes 0, with isModified shown as operability.
        JsonNode rows = json(post(URL + "getFormElement").param("id", "eform-leave")
                .param("formElementData", "[{\"tag\":\"DAYS\",\"isModified\":\"true\",\"required\":\"true\"},"
                        + "{\"tag\":\"REASON\",\"accessibility\":\"false\"}]")
                .param("attachmentData", "[{\"tag\":\"LEAVE_ATTACH\",\"modifySecretLevel\":\"true\"}]")).path("result");
        // The main fields come sorted by tag, then the subtable columns as TABLE__COLUMN, then one
        // TABLE_add row for each subtable.
        assertEquals("[DAYS, LEADER_IDEA, LEAVE_ATTACH, LEAVE_TYPE, REASON, URGENT, BPM_LEAVE_FILE__FILE_NAME, "
                + "BPM_LEAVE_DETAIL__START_DATE, BPM_LEAVE_DETAIL__END_DATE, BPM_LEAVE_DETAIL_add]", fields(rows, "tag"));
        assertEquals(1, rows.get(0).path("operability").asInt());
        assertEquals(1, rows.get(0).path("required").asInt());
        assertEquals(1, rows.get(2).path("modifySecretLevel").asInt());
        assertEquals(0, rows.get(4).path("accessibility").asInt());
        assertEquals("请假类型", rows.get(3).path("tagName").asText());
    }

    @Test
    public void answersTheFormDialogsFromTheFormsModule() throws Exception {
        // mainProcessFields arrives as a JSON string and needs readTree, while the subtable
        // columns come as nested arrays keyed by table.
        JsonNode dialog = json(get(URL + "getProcessFormFields").param("mainProcessFormId", "eform-dispatch")
                .param("subProcessKey", "leave"));
        assertEquals("1", dialog.path("isConfigSubTab").asText());
        assertEquals("BPM_LEAVE", dialog.path("subProcessTableName").asText());
        assertTrue(dialog.path("mainProcessIsOrgIdentity").asBoolean() && dialog.path("subProcessTableModify").asBoolean());
        assertEquals("[TITLE, DOC_NO]", fields(MAPPER.readTree(dialog.path("mainProcessFields").asText()), "colName"));
        assertEquals("[RECEIVER]", fields(dialog.path("mainProcessSubTableColsMap").path("BPM_DISPATCH_COPY"), "colName"));

        JsonNode variables = json(get(URL + "getProcessFormFieldsForVar").param("globalformid", "eform-leave").param("isVar", "1"));
        assertEquals("[DAYS, LEAVE_TYPE]", fields(MAPPER.readTree(variables.path("fields").asText()), "colName"));
        assertEquals("[START_DATE, END_DATE]", fields(variables.path("subFieldsMap").path("BPM_LEAVE_DETAIL"), "colName"));
        assertTrue(variables.path("formBoxs").get(0).path("formField").path("model").path("fields").asText().contains("HR_REMARK"));
        // A form that doesn't exist is answered with result "0".
        assertEquals("0", json(get(URL + "getProcessFormFieldsForVar").param("globalformid", "no-form")).path("result").asText());

        JsonNode all = json(get(URL + "getAllFormElements").param("globalformid", "eform-leave"));
        // The last element of the form has no column name, so it reads as null.
        assertEquals("[START_DATE, END_DATE, DAYS, LEAVE_TYPE, REASON, URGENT, LEADER_IDEA, BPM_LEAVE_DETAIL, LEAVE_ATTACH, null]",
                fields(MAPPER.readTree(all.path("allElements").asText()), "colName"));
        assertEquals("[DAYS, LEAVE_TYPE, REASON, URGENT, HR_REMARK]",
                fields(json(get(URL + "getFormElementList").param("formId", "eform-leave")).path("result"), "colName"));
        // An unknown form id is answered with an "error" member rather than a result.
        assertTrue(json(get(URL + "getFormElementList").param("formId", "no-form")).has("error"));

        // Looking up by form finds only leave-2, while the list by key holds both versions of
        // leave.
        assertEquals("[leave-2]", fields(json(get(URL + "findProcessDefinitionByFormId").param("id", "eform-leave"))
                .path("result"), "id"));
        assertEquals("[leave-1, leave-2]", fields(json(get(URL + "getDefListById").param("key", "leave")), "id"));
        assertEquals("ixrano/platform6/bpmreform/bpmdesigner/editors/js/template/ExprConfig/ExprSelectTip",
                mvc.perform(get(URL + "getTip")).andReturn().getModelAndView().getViewName());
    }

    /** A save of the model of that key and name, its diagram drawn on 200 x 80. */
    private static MockHttpServletRequestBuilder save(String type, String id, String key, String name, String xml,
            String drawing) {
        // flow_xml and png_xml are Base64-encoded, while catalogId cat-hr and isUflow=1 are fixed;
        // the builder is returned so callers can add parameters.
        return post(URL + "saveFlowModel").param("type", type).param("id", id).param("flowKey", key)
                .param("flowName", name).param("w", "200").param("h", "80").param("flow_xml", base64(xml))
                .param("png_xml", base64(drawing)).param("catalogId", "cat-hr").param("isUflow", "1");
    }

    private static String process(String key, String name, String attributes) {
        // Three nodes, each 55 x 50, placed at x = 1, 90 and 180.
        return "<process key=\"" + key + "\" name=\"" + name + "\"" + attributes + "><start name=\"start1\" g=\"1,1,55,50\"/>"
                + "<task name=\"approve\" g=\"90,1,55,50\"/><end name=\"end1\" g=\"180,1,55,50\"/></process>";
    }

    private String xml(String id, String iconType) throws Exception {
        // Reads the stored model (type 1) with the icon set asked for in _iconType.
        return json(post(URL + "getProcessXml").param("id", id).param("type", "1").param("_iconType", iconType))
                .path("processXml").asText();
    }

    private Map<String, Object> open(RequestBuilder request) throws Exception {
        ModelAndView mav = mvc.perform(request).andReturn().getModelAndView();
        // The model is put in the failure message so a wrong view shows what the controller
        // answered.
        assertEquals(mav.getModel().toString(), EDITOR, mav.getViewName());
        return mav.getModel();
    }

    private String message(RequestBuilder request) throws Exception {
        ModelAndView mav = mvc.perform(request).andReturn().getModelAndView();
        assertEquals(MSG, mav.getViewName());
        return (String) mav.getModel().get("msg");
    }

    private String upload(String importType, byte[] file, String id, String type) throws Exception {
        // The file goes as the multipart part "jpdlx2"; a null type is sent as an empty string,
        // and the body is returned as it is, empty on success.
        return mvc.perform(multipart(URL + "uploadFile").file(new MockMultipartFile("jpdlx2", "p.jpdlx2", null, file))
                .param("importType", importType).param("id", id).param("type", type == null ? "" : type)).andReturn()
                .getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /** The keys of the undeployed models of that name. */
    private List<String> keys(String name) throws Exception {
        List<String> keys = new ArrayList<String>();
        // rows=1000 puts every undeployed model on one page; names must match exactly.
        for (JsonNode model : json(post("/bpm/bpmPublishAction/getPrcessNoPublishByPage").param("id", "-1").param("rows", "1000"))
                .path("rows")) {
            if (model.path("name").asText().equals(name)) {
                keys.add(model.path("key").asText());
            }
        }
        return keys;
    }

    private static String base64(String text) {
        // Encodes the UTF-8 bytes, as saveFlowModel and uploadFile expect.
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
