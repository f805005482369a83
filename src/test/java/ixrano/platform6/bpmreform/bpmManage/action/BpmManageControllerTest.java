/*
 * Drives the form management controller over HTTP. Forms are added per component the way the add
 * page posts them, as URL-encoded JSON. The tests then find the forms by list, page and search,
 * edit one, and delete one. Random component ids and names keep each test's forms apart from all
 * others. Answers carry a status of 200 on success, or -1 with an err text when the id is unknown.
 */
package ixrano.platform6.bpmreform.bpmManage.action;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.ConsoleTest;
import ixrano.platform6.bpmconsole.api.dto.BpmFormsImpl;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;

public class BpmManageControllerTest extends ConsoleTest {

    private static final String URL = "/bpm/bpmsManageController/";

    @Test
    public void listsAndPagesTheFormsByComponentAndName() throws Exception {
        String hr = "hr-" + UUID.randomUUID();
        // The shared random suffix lets a formname search match all three forms at once.
        String name = UUID.randomUUID().toString();
        String leave = add(hr, "请假单 " + name);
        String trip = add(hr, "出差单 " + name);
        // The name holds "+" and "%", which URLEncoder escapes as %2B and %25, so the name
        // survives only if the controller decodes it.
        String pay = add("fin-" + name, "付款单+1% " + name);

        // A new form comes back with appId bpm-console and validFlag 1 set by the add.
        JsonNode added = json(post(URL + "getBpmFormInfoList").param("formname", "请假单 " + name)).path("data").get(0);
        assertEquals(Arrays.asList(leave, "bpm-console", "1"), Arrays.asList(added.path("id").asText(),
                added.path("appId").asText(), added.path("validFlag").asText()));
        // Listing by component yields both hr forms in the order they were added.
        assertEquals("[请假单 " + name + ", 出差单 " + name + "]", fields(list(hr), "formName"));
        // The componentId undefined_code does not restrict the component, so the formname suffix
        // matches all three forms, in add order.
        assertEquals(Arrays.asList(leave, trip, pay).toString(), fields(json(post(URL + "getBpmFormInfoList")
                .param("componentId", "undefined_code").param("formname", name)).path("data"), "id"));

        // Two hr forms at one row per page give records 2 and total 2 (2 / 1), and page 2 holds
        // the second form.
        JsonNode page = json(post(URL + "getBpmFormInfoPage").param("page", "2").param("rows", "1").param("nodeId", hr));
        assertEquals(Arrays.asList(2, 2, 2), Arrays.asList(page.path("records").asInt(), page.path("page").asInt(),
                page.path("total").asInt()));
        assertEquals("[" + trip + "]", fields(page.path("rows"), "id"));
        String search = "{\"formname\":\"付款单+1% " + name + "\"}";
        // The searchParam JSON finds the pay form by its full name when the component is not
        // restricted.
        assertEquals("[" + pay + "]", fields(json(post(URL + "getBpmFormInfoPage").param("page", "1").param("rows", "10")
                .param("nodeId", "undefined_code").param("searchParam", search)).path("rows"), "id"));
        // Under hr with both parameters set, the trip form comes back and the pay form does not,
        // so keyWord's formname decides the result.
        assertEquals("[" + trip + "]", fields(json(post(URL + "getBpmFormInfoPage").param("page", "1").param("rows", "10")
                .param("nodeId", hr).param("searchParam", search).param("keyWord", "{\"formname\":\"出差单\"}")).path("rows"), "id"));
    }

    @Test
    public void editsAndDeletesAForm() throws Exception {
        String component = "c-" + UUID.randomUUID();
        String id = add(component, "用印单");
        // toEditBpmForm renders a view; the form is read from its model attribute "data".
        BpmFormsImpl data = (BpmFormsImpl) mvc.perform(post(URL + "toEditBpmForm").param("id", id)).andReturn()
                .getModelAndView().getModel().get("data");
        assertEquals("用印单", data.getFormName());

        // The edit sends no formUrl, and the check below shows the stored URL and validFlag are
        // kept.
        String changed = "{\"id\":\"" + id + "\",\"componentId\":\"" + component + "\",\"formName\":\"用印申请单\"}";
        assertEquals(200, json(post(URL + "subEditBpmsFormInfo").param("formDataJson", encode(changed))).path("status").asInt());
        JsonNode form = list(component).get(0);
        assertEquals(Arrays.asList("用印申请单", "/用印单.jsp", "1"), Arrays.asList(form.path("formName").asText(),
                form.path("formUrl").asText(), form.path("validFlag").asText()));

        assertEquals(200, json(post(URL + "deleteBpmFormInfo").param("id", id)).path("status").asInt());
        assertEquals(0, list(component).size());
        // Deleting the same id a second time answers status -1 with the missing-record error.
        JsonNode again = json(post(URL + "deleteBpmFormInfo").param("id", id));
        assertEquals(Arrays.asList(-1, "no forms record id=" + id), Arrays.asList(again.path("status").asInt(), again.path("err").asText()));
        JsonNode missing = json(post(URL + "subEditBpmsFormInfo").param("formDataJson", encode("{\"id\":\"no-such-form\"}")));
        assertEquals(Arrays.asList(-1, "no forms record id=no-such-form"), Arrays.asList(missing.path("status").asInt(),
                missing.path("err").asText()));
    }

    /** Adds a form of the component as the add page posts it; answers its id. */
    private String add(String componentId, String formName) throws Exception {
        // The formUrl is derived from the name, so "用印单" becomes "/用印单.jsp".
        String form = "{\"componentId\":\"" + componentId + "\",\"formName\":\"" + formName + "\",\"formUrl\":\"/" + formName
                + ".jsp\",\"formType\":\"jsp\"}";
        // The JSON is URL-encoded before it goes into formDataJson, and the new id is read from
        // data.id.
        JsonNode answer = json(post(URL + "addBpmFormInfo").param("formDataJson", encode(form)));
        assertEquals(200, answer.path("status").asInt());
        return answer.path("data").path("id").asText();
    }

    private JsonNode list(String componentId) throws Exception {
        // Answers the data array, which is empty once the component has no forms.
        return json(post(URL + "getBpmFormInfoList").param("componentId", componentId)).path("data");
    }

    private static String encode(String json) throws Exception {
        return URLEncoder.encode(json, "UTF-8");
    }
}
