/*
 * Tests the publish console through its endpoints, plus the autowired ProcessPublishManageAPI
 * where failures are checked directly. It covers deploying, suspending, reloading and deleting
 * definitions, and keeping catalogs and moving a process between them. It also covers registering
 * forms and binding them to a process or an activity for PC or mobile. Finally it covers field
 * security, scanned from a JSP page and merged with saved rows. The private helpers wrap single
 * endpoints: saveBinding takes name/value pairs, addForm returns the id of a form with a random
 * code, and node picks the first row whose field equals a value.
 */
package ixrano.platform6.bpmconsole.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.ConsoleTest;
import ixrano.platform6.bpmconsole.api.ProcessPublishManageAPI;
import ixrano.platform6.bpmconsole.api.dto.BpmExtTaskAttribute;
import ixrano.platform6.bpmconsole.api.dto.BpmFormsImpl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class ProcessPublishManageAcitonTest extends ConsoleTest {

    private static final String URL = "/bpm/bpmPublishAction/";
    /**
     * Page inside src/main/webapp used as a form URL; scanning it yields the tags formCode,
     * formName, formUrl and formType.
     */
    private static final String FORM_PAGE = "/WEB-INF/views/avicit/platform6/bpmconsole/publish/ProcessFormEdit.jsp";

    /**
     * Called directly where a failure has to surface as an exception with its message.
     */
    @Autowired
    private ProcessPublishManageAPI publishService;

    @Test
    public void deploysSuspendsStartsReloadsAndDeletesADefinition() throws Exception {
        // The count is taken before deploying; with ordertype desc the new deployment is expected
        // as the first row.
        long total = published("purchase").path("total").asLong();
        assertTrue(json(post(URL + "doDeployProcess").param("id", "model-purchase")).path("success").asBoolean());
        JsonNode definition = published("purchase").path("rows").get(0);
        assertEquals(total + 1, published("purchase").path("total").asLong());
        // The deployer is the signed-in user, and a fresh deployment is active.
        assertEquals("u-zhang", definition.path("deployerId").asText());
        assertEquals("active", definition.path("state").asText());
        // A deployed model leaves the unpublished list and returns to it once the deployment is
        // deleted.
        assertFalse(unpublishedIds().contains("model-purchase"));
        String deploymentId = definition.path("deploymentId").asText();

        assertTrue(startOrSuspend(deploymentId, "suspended"));
        assertEquals("suspended", published("purchase").path("rows").get(0).path("state").asText());
        assertTrue(startOrSuspend(deploymentId, "active"));
        // Only "suspended" and "active" are accepted; any other flag answers success false.
        assertFalse(startOrSuspend(deploymentId, "paused"));
        // A reload stamps loadTime on the definition row.
        assertTrue(json(post(URL + "reloadProcessDefinition").param("deploymentId", deploymentId)).path("success").asBoolean());
        assertTrue(published("purchase").path("rows").get(0).has("loadTime"));

        // Passing both the definition id and its deployment answers flag true and echoes the
        // deploymentId back.
        JsonNode check = json(post(URL + "isDeleteProcessDefinitionById").param("processDefId", definition.path("id").asText())
                .param("deploymentId", deploymentId));
        assertTrue(check.path("flag").asBoolean());
        assertEquals(deploymentId, check.path("deploymentId").asText());
        // Deleting by deployment id brings the published total back to its starting value.
        json(post(URL + "deleteProcessDefinitionById").param("deploymentId", deploymentId));
        assertEquals(total, published("purchase").path("total").asLong());
        assertTrue(unpublishedIds().contains("model-purchase"));
    }

    @Test
    public void allowsTheDeleteCheckOnlyForAKeyOfOneOrgWithoutRunningInstances() throws Exception {
        // A definition without a key answers the text "aaa"; one with running instances answers
        // boolean false; a call with only key answers an empty object.
        assertEquals("aaa", json(post(URL + "isDeleteProcessDefinitionById").param("processDefId", "nokey-1")).path("flag").asText());
        JsonNode running = json(post(URL + "isDeleteProcessDefinitionById").param("processDefId", "leave-2"));
        assertTrue(running.path("flag").isBoolean());
        assertFalse(running.path("flag").asBoolean());
        assertEquals(0, json(post(URL + "isDeleteProcessDefinitionById").param("key", "leave")).size());
    }

    @Test
    public void drawsTheDiagramAndTheTaskNodesOfADefinition() throws Exception {
        // The diagram is raw bytes; the first four must be the PNG signature.
        byte[] png = mvc.perform(post(URL + "getProcessImageTrackByDefid").param("defid", "leave-2")).andReturn()
                .getResponse().getContentAsByteArray();
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        // Coordinates are given for the three task nodes only, in diagram order, each with its
        // alias.
        JsonNode nodes = json(post(URL + "getProcessImageCoordinate").param("processDefId", "leave-2")).path("data");
        assertEquals("[deptApprove, hrApprove, leaderApprove]", fields(nodes, "actId"));
        assertEquals("人事审批", nodes.get(1).path("alias").asText());
    }

    @Test
    public void maintainsCatalogsAndMovesAProcessIntoOne() throws Exception {
        String name = "catalog-" + UUID.randomUUID();
        // Adds a catalog under cat-finance with a random name, so it can be found again by its
        // text.
        assertEquals("ok", json(post(URL + "addProcessCatalog").param("dataVo", "{\"parentId\":\"cat-finance\",\"name\":\"" + name + "\"}"))
                .path("flag").asText());
        JsonNode catalog = node(tree("cat-finance"), "text", name);
        String id = catalog.path("id").asText();
        // isParent is a string: "false" for the new leaf, "true" for cat-finance in the root tree
        // "-1".
        assertEquals("false", catalog.path("attributes").path("isParent").asText());
        assertEquals("true", node(tree("-1"), "id", "cat-finance").path("attributes").path("isParent").asText());
        // Renaming keeps the catalog id.
        json(post(URL + "updateProcessCatalog").param("dataVo", "{\"id\":\"" + id + "\",\"name\":\"" + name + "-2\"}"));
        assertEquals(id, node(tree("cat-finance"), "text", name + "-2").path("id").asText());

        // The seal model is deployed only to have a definition to move into the new catalog.
        json(post(URL + "doDeployProcess").param("id", "model-seal"));
        JsonNode definition = published("seal").path("rows").get(0);
        String pdId = definition.path("id").asText();
        assertEquals("ok", json(post(URL + "changeProcessCatalog").param("dbId", id).param("processDefId", pdId)).path("flag").asText());
        assertEquals("[" + pdId + "]", fields(json(post(URL + "getPrcessPublishByPage").param("id", id)).path("rows"), "id"));
        // A catalog that still holds a definition refuses deletion with "notEmpty"; moving the
        // definition to cat-doc empties it.
        assertEquals("notEmpty", json(post(URL + "deleteProcessCatalog").param("dbId", id)).path("flag").asText());
        json(post(URL + "changeProcessCatalog").param("dbId", "cat-doc").param("processDefId", pdId));
        assertEquals("ok", json(post(URL + "deleteProcessCatalog").param("dbId", id)).path("flag").asText());
        assertFalse(fields(tree("cat-finance"), "id").contains(id));
        // Removes the deployment so the next run deploys the seal model afresh.
        json(post(URL + "deleteProcessDefinitionById").param("deploymentId", definition.path("deploymentId").asText()));
    }

    @Test
    public void registersEditsAndDeletesAForm() throws Exception {
        String id = addForm("edit", FORM_PAGE);
        JsonNode form = node(json(post(URL + "getProcessForms")).path("rows"), "id", id);
        // A new form has proxyPage "N" by default.
        assertEquals("N", form.path("proxyPage").asText());
        // The edit page renders a view, so its model is read from the raw result.
        BpmFormsImpl model = (BpmFormsImpl) mvc.perform(post(URL + "toProcessFormEdit").param("id", id)).andReturn()
                .getModelAndView().getModel().get("bpmForms");
        assertEquals(form.path("formCode").asText(), model.getFormCode());

        String changed = "{\"id\":\"" + id + "\",\"formName\":\"请假申请单\"}";
        assertEquals("ok", json(post(URL + "updateProcessForm").param("dataVo", changed)).path("flag").asText());
        assertEquals("请假申请单", node(json(post(URL + "getProcessForms")).path("rows"), "id", id).path("formName").asText());
        assertEquals(FORM_PAGE, node(json(post(URL + "getProcessForms")).path("rows"), "id", id).path("formUrl").asText());
        // An unknown id answers flag "error".
        assertEquals("error", json(post(URL + "updateProcessForm").param("dataVo", "{\"id\":\"no-such-form\"}")).path("flag").asText());
        json(post(URL + "deleteProcessForm").param("dbId", id));
        assertFalse(fields(json(post(URL + "getProcessForms")).path("rows"), "id").contains(id));
    }

    @Test
    public void bindsFormsToTheProcessAndToAnActivity() throws Exception {
        String pdId = "bind-" + UUID.randomUUID();
        String first = addForm("first", FORM_PAGE);
        String second = addForm("second", FORM_PAGE);
        // formId holds id#flag entries joined by '@'. The second save lists only first, yet both
        // remain, in order: saves add to the global bindings rather than replace them.
        saveBinding(pdId, "global", "formId", first + "#Y@" + second + "#N");
        saveBinding(pdId, "global", "formId", first + "#N");
        assertEquals(Arrays.asList(first, second).toString(), fields(bindings(pdId, "global", ""), "id"));

        // Extra pairs bind second to activity hrApprove; for the activity type the lookup answers
        // a single object, not a list.
        saveBinding(pdId, "activity", "formId", second, "pdActivityName", "hrApprove", "formCode", "second-code");
        JsonNode activityForm = bindings(pdId, "activity", "hrApprove");
        assertEquals(second, activityForm.path("id").asText());
        assertEquals("", activityForm.path("remark").asText());
        // The activity binding does not change the global list.
        assertEquals(Arrays.asList(first, second).toString(), fields(bindings(pdId, "global", ""), "id"));

        // Removing second from the global bindings leaves its activity binding in place.
        json(post(URL + "deleteProcessDeployForm").param("pdId", pdId).param("type", "global").param("formIds", second)
                .param("pcOrMobile", "0"));
        assertEquals("[" + first + "]", fields(bindings(pdId, "global", ""), "id"));
        assertEquals(second, bindings(pdId, "activity", "hrApprove").path("id").asText());
    }

    @Test
    public void listsAndBindsTheMobilePageOfAForm() throws Exception {
        String code = "mobile-" + UUID.randomUUID();
        json(post(URL + "addProcessForm").param("dataVo", "{\"formCode\":\"" + code + "\",\"formName\":\"m\",\"formUrl\":\""
                + FORM_PAGE + "\",\"formUrlMobile\":\"/m/leave.jsp\",\"formType\":\"jsp\"}"));
        String id = node(json(post(URL + "getProcessForms").param("ifMobile", "yes")).path("rows"), "formCode", code).path("id").asText();
        String pdId = "mobile-" + UUID.randomUUID();
        assertEquals("success", json(post(URL + "saveProcessDeployForm").param("pdId", pdId).param("type", "global")
                .param("pcOrMobile", "1").param("formId", id + "#N")).path("flag").asText());
        assertEquals("[" + id + "]", fields(json(post(URL + "getProcessDeployForm").param("pdId", pdId).param("type", "global")
                .param("pcOrMobile", "1")), "id"));
    }

    @Test
    public void failsTheSaveOrDeleteOfABindingOrItsSecurityThatTheServiceRefuses() throws Exception {
        BpmExtTaskAttribute binding = new BpmExtTaskAttribute();
        binding.setId("no-such-binding");
        // Unknown ids and entry types surface as exceptions carrying the service's message.
        assertEquals("no processForms record id=no-such-binding",
                assertThrows(Exception.class, () -> publishService.deleteObject(binding)).getMessage());
        assertEquals("unknown entry BpmExtTaskAttribute",
                assertThrows(Exception.class, () -> publishService.deleteRecordById("no-such-binding", "BpmExtTaskAttribute")).getMessage());
        assertEquals("no binding given", assertThrows(Exception.class, () -> publishService.saveProcessDeployForm(null)).getMessage());
        // A null object also throws; its message is not checked.
        assertThrows(Exception.class, () -> publishService.saveOrUpdateObject(null));
    }

    @Test
    public void scansAFormPageAndMergesTheSecurityOfItsFields() throws Exception {
        String pdId = "secure-" + UUID.randomUUID();
        // A first scan of FORM_PAGE answers four tags. Scanning again before any save still gives
        // four, so scans do not pile up.
        JsonNode scanned = security(pdId, FORM_PAGE);
        assertEquals("success", scanned.path("flag").asText());
        assertEquals("[formCode, formName, formUrl, formType]", fields(scanned.path("rows"), "tag"));
        assertEquals("表单名称", scanned.path("rows").get(1).path("tagName").asText());
        assertEquals(4, security(pdId, FORM_PAGE).path("rows").size());

        // A deep copy is edited, so scanned keeps its rows for the deleted parameter below.
        ObjectNode renamed = ((ObjectNode) scanned.path("rows").get(0)).deepCopy();
        renamed.put("tagName", "编码").put("operability", 1);
        // One call takes updated, deleted and inserted JSON arrays: relabel formCode, drop
        // formType, add remark.
        json(post(URL + "saveProcessNodeComponent").param("formCode", "sec-code")
                .param("updated", "[" + renamed + "]").param("deleted", "[" + scanned.path("rows").get(3) + "]")
                .param("inserted", "[{\"pdId\":\"" + pdId + "\",\"pdActivityName\":\"hrApprove\",\"tag\":\"remark\",\"tagName\":\"备注\","
                        + "\"accessibility\":0,\"operability\":1}]"));
        // Without formUrl only saved rows come back. The updated formCode row now sits last.
        JsonNode saved = security(pdId, null).path("rows");
        assertEquals("[formName, formUrl, remark, formCode]", fields(saved, "tag"));
        assertEquals(1, node(saved, "tag", "formCode").path("operability").asInt());
        assertEquals(0, node(saved, "tag", "remark").path("accessibility").asInt());

        // With formUrl the saved rows come first, then the page's tags again, so formCode appears
        // twice and formType returns.
        assertEquals("[formName, formUrl, remark, formCode, formCode, formType]", fields(security(pdId, FORM_PAGE).path("rows"), "tag"));
        // An eform path is read as a form of its own, giving that form's three fields.
        assertEquals("[days, reason, approver]", fields(security(pdId + "-e", "eform/leaveApply").path("rows"), "tag"));

        // Binding and then unbinding the activity form clears its security; the read then answers
        // flag "zero".
        saveBinding(pdId, "activity", "formId", "f", "pdActivityName", "hrApprove", "formCode", "sec-code");
        json(post(URL + "deleteProcessDeployForm").param("pdId", pdId).param("type", "activity").param("formIds", "f")
                .param("actValue", "hrApprove").param("pcOrMobile", "0"));
        assertEquals("zero", security(pdId, null).path("flag").asText());
    }

    @Test
    public void answersTheFieldSecurityOfTheActivityATaskIsAt() throws Exception {
        // Counted relative to the start, because leave-2/hrApprove is seeded and shared.
        int before = formSecret().size();
        String tag = "tag-" + UUID.randomUUID();
        json(post(URL + "saveProcessNodeComponent").param("formCode", "todo-code").param("inserted", "[{\"pdId\":\"leave-2\","
                + "\"pdActivityName\":\"hrApprove\",\"tag\":\"" + tag + "\",\"tagName\":\"t\",\"accessibility\":1,\"operability\":0}]"));
        JsonNode secret = formSecret();
        assertEquals(before + 1, secret.size());
        // A row is deleted by passing it back as the service returned it.
        json(post(URL + "saveProcessNodeComponent").param("deleted", "[" + node(secret, "tag", tag) + "]"));
        assertEquals(before, formSecret().size());
    }

    private JsonNode published(String processName) throws Exception {
        // Only two processes are looked up; any name other than "purchase" means the seal process.
        String name = "purchase".equals(processName) ? "采购申请" : "用印申请";
        return json(post(URL + "getPrcessPublishByPage").param("id", "-1").param("processName", name).param("ordertype", "desc"));
    }

    private String unpublishedIds() throws Exception {
        // One page of up to 100 unpublished models, reduced to their ids as text.
        return fields(json(post(URL + "getPrcessNoPublishByPage").param("id", "-1").param("rows", "100")).path("rows"), "id");
    }

    private boolean startOrSuspend(String deploymentId, String flag) throws Exception {
        return json(post(URL + "startOrSuspendedProcessTemplate").param("deploymentId", deploymentId).param("isFlag", flag))
                .path("success").asBoolean();
    }

    /**
     * The id "-1" asks for the root of the tree.
     */
    private JsonNode tree(String id) throws Exception {
        return json(post(URL + "getPrcessPublishTree").param("id", id));
    }

    private String addForm(String name, String url) throws Exception {
        String code = name + "-" + UUID.randomUUID();
        json(post(URL + "addProcessForm").param("dataVo", "{\"formCode\":\"" + code + "\",\"formName\":\"" + name
                + "\",\"formUrl\":\"" + url + "\",\"formType\":\"jsp\"}"));
        // The add answer is not used, so the id is found by the unique code.
        return node(json(post(URL + "getProcessForms")).path("rows"), "formCode", code).path("id").asText();
    }

    private void saveBinding(String pdId, String type, String... params) throws Exception {
        MockHttpServletRequestBuilder request = post(URL + "saveProcessDeployForm").param("pdId", pdId).param("type", type)
                .param("pcOrMobile", "0");
        // params alternate name and value; an odd count would index past the end.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        assertEquals("success", json(request).path("flag").asText());
    }

    private JsonNode bindings(String pdId, String type, String activity) throws Exception {
        // actFormCode names no real form, so the bindings come from pdId, type and activity alone.
        return json(post(URL + "getProcessDeployForm").param("pdId", pdId).param("type", type).param("pdActivityName", activity)
                .param("actFormCode", "no-such-code").param("pcOrMobile", "0"));
    }

    private JsonNode security(String pdId, String formUrl) throws Exception {
        MockHttpServletRequestBuilder request = post(URL + "findComponentFromUrl").param("pdId", pdId)
                .param("pdActivityName", "hrApprove").param("formCode", "sec-code");
        // formUrl is left out when null, which reads only the saved security.
        return json(formUrl == null ? request : request.param("formUrl", formUrl));
    }

    private JsonNode formSecret() throws Exception {
        // Reads the field security for the task of seeded instance pi-04, under the key
        // fomSecurityList.
        return json(post(URL + "getProcessJspFormSecret").param("entryId", "form-04").param("executionId", "pi-04"))
                .path("fomSecurityList");
    }

    private static JsonNode node(JsonNode nodes, String field, String value) {
        for (JsonNode node : nodes) {
            if (node.path(field).asText().equals(value)) {
                return node;
            }
        }
        // The message includes every row searched, so a failed lookup shows what was there.
        throw new AssertionError("no node with " + field + "=" + value + " in " + nodes);
    }
}
