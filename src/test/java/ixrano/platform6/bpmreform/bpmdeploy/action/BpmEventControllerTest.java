/*
 * Drives the event controller under /bpm/bpmEventController/operation/ through the mvc client from
 * ConsoleTest. One test takes an event and one of its properties from creation through view and
 * edit to deletion, one checks the grid's sort parameters, and one checks the failure answers. The
 * helpers build POST or GET requests and read either the JSON "flag" or the view's model, so every
 * assertion sees what the controller produced. The first test ends with the event count it started
 * from, and the sort test expects exactly two events.
 */
package ixrano.platform6.bpmreform.bpmdeploy.action;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.ConsoleTest;
import ixrano.platform6.bpmconsole.dto.BpmClass;
import ixrano.platform6.bpmconsole.dto.BpmClassProperties;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;
import java.util.UUID;

import org.junit.Test;

public class BpmEventControllerTest extends ConsoleTest {

    private static final String URL = "/bpm/bpmEventController/operation/";

    @Test
    public void addsViewsEditsAndDeletesAnEventAndItsProperty() throws Exception {
        // The management page passes the base URL of its property sub-grid to the view under
        // "surl".
        assertEquals("platform/bpm/bpmEventController/operation/sub/",
                mvc.perform(get("/bpm/bpmEventController/toBpmEventManage")).andReturn().getModelAndView().getModel().get("surl"));
        // The count before the save lets the test check the insert as a delta and confirm the
        // deletion restores it.
        long records = events().path("records").asLong();
        // A random name makes the new row the only one that matches when the rows are scanned for
        // its id.
        String name = "event-" + UUID.randomUUID();
        assertEquals("success", save("save", "{\"name\":\"" + name + "\",\"className\":\"a.Mail\",\"type\":\"task\",\"orderBy\":\"3\"}"));
        String id = null;
        // The save answers only a flag, so the id is taken from the row whose name matches; if
        // none matches, id stays null and the later URLs carry "null".
        for (JsonNode event : events().path("rows")) {
            id = name.equals(event.path("name").asText()) ? event.path("id").asText() : id;
        }
        assertEquals(records + 1, events().path("records").asLong());
        assertEquals("a.Mail", ((BpmClass) page("View/" + id).get("bpmEvent")).getClassName());
        // Because this save carries the id, it updates the event in place, and the class name goes
        // from a.Mail to a.Sms.
        assertEquals("success", save("save", "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"className\":\"a.Sms\"}"));
        assertEquals("a.Sms", ((BpmClass) page("Edit/" + id).get("bpmEvent")).getClassName());

        // The "sub/Add/0/{id}" form receives the event id as thirdPartyDbid, which the property
        // save then sends back.
        assertEquals(id, page("sub/Add/0/" + id).get("thirdPartyDbid"));
        assertEquals("success", save("sub/save", "{\"thirdPartyDbid\":\"" + id + "\",\"name\":\"to\",\"value\":\"starter\"}"));
        // Properties are listed by the parent event id "pid", and the new event has only this one,
        // so row 0 is it.
        JsonNode property = json(post(URL + "sub/getPropertiesListByPage").param("pid", id)).path("rows").get(0);
        String propertyId = property.path("id").asText();
        assertEquals("starter", ((BpmClassProperties) page("sub/View/" + propertyId + "/" + id).get("dto")).getValue());

        // The property is deleted before its event, and the list by pid is checked empty before
        // the event goes.
        assertEquals("success", delete("sub/delete", propertyId).path("flag").asText());
        assertEquals(0, json(post(URL + "sub/getPropertiesListByPage").param("pid", id)).path("rows").size());
        assertEquals("success", delete("delete", id).path("flag").asText());
        assertEquals(records, events().path("records").asLong());
    }

    @Test
    public void sortsTheEventsByTheGridsColumn() throws Exception {
        // Without sidx and sord the rows come in this order, and sorting on name with "desc"
        // reverses them.
        assertEquals("[Mail on start, SMS on task]", fields(events().path("rows"), "name"));
        assertEquals("[SMS on task, Mail on start]", fields(json(post(URL + "getEventListByPage")
                .param("sidx", "name").param("sord", "desc")).path("rows"), "name"));
    }

    @Test
    public void answersFailureWhenTheServiceRefuses() throws Exception {
        // A property whose thirdPartyDbid names no event is refused with "failure".
        assertEquals("failure", save("sub/save", "{\"thirdPartyDbid\":\"no-such-event\",\"name\":\"to\"}"));
        JsonNode answer = delete("sub/delete", "no-such-property");
        assertEquals("failure", answer.path("flag").asText());
        // On failure, delete also answers an "error" text that carries the missing id.
        assertEquals("no eventProperties record id=no-such-property", answer.path("error").asText());
        assertEquals("failure", delete("delete", "no-such-event").path("flag").asText());
    }

    /**
     * rows=100 puts every event on one page, so both "records" and the scan by name see all of
     * them.
     */
    private JsonNode events() throws Exception {
        return json(post(URL + "getEventListByPage").param("rows", "100"));
    }

    private String save(String operation, String data) throws Exception {
        return json(post(URL + operation).param("data", data)).path("flag").asText();
    }

    /** Deletes by the ids sent as the raw request body, as the page does. */
    private JsonNode delete(String operation, String ids) throws Exception {
        // The answer holds "flag" and, on failure, "error".
        return json(post(URL + operation).contentType("text/plain").content(ids));
    }

    /**
     * This returns the model of the rendered view rather than a JSON body.
     */
    private Map<String, Object> page(String path) throws Exception {
        return mvc.perform(get(URL + path)).andReturn().getModelAndView().getModel();
    }
}
