/*
 * Exercises the event registry actions end to end. One test creates two events, finds one through
 * the designer lookup by its type, renames it and adds a property. It then deletes the event and
 * checks that the property and the edit model go with it. Another test checks that error text from
 * the service reaches the page's JSON answer. Totals are compared with a count taken at the start,
 * because the service and its data outlive single tests.
 */
package ixrano.platform6.bpmconsole.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.ConsoleTest;
import ixrano.platform6.bpmconsole.dto.BpmClass;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.UUID;

import org.junit.Test;
import org.springframework.web.servlet.ModelAndView;

public class EventManageActionTest extends ConsoleTest {

    private static final String URL = "/bpm/bpmconsole/eventManageAction/";

    @Test
    public void registersEventsWithTheirPropertiesForTheDesigner() throws Exception {
        // A random type makes the designer lookup match only this test's event, even when events
        // from earlier runs remain.
        String type = "type-" + UUID.randomUUID();
        // A page of 100 rows is asked for, but only total is used; later checks are deltas from
        // it.
        long total = json(post(URL + "getEventListByPage").param("rows", "100")).path("total").asLong();
        save("insertOrUpdateEvent", "{\"name\":\"Mail\",\"className\":\"a.Mail\",\"type\":\"" + type + "\",\"orderBy\":2}");
        // The second event gets a different type, which proves getEventListForDesigner filters by
        // the exact type and returns one option.
        save("insertOrUpdateEvent", "{\"name\":\"Sms\",\"className\":\"a.Sms\",\"type\":\"other-" + type + "\",\"orderBy\":1}");

        JsonNode list = json(post(URL + "getEventListByPage").param("rows", "100"));
        assertEquals(total + 2, list.path("total").asLong());
        JsonNode options = json(post(URL + "getEventListForDesigner").param("type", type));
        assertEquals(1, options.size());
        assertEquals("Mail", options.get(0).path("text").asText());
        // The designer option's value is the event id, which the later update, property and delete
        // calls reuse.
        String id = options.get(0).path("value").asText();

        // Passing the id makes this an update rather than an insert; the total of total + 1 after
        // the delete confirms no third event appeared.
        save("insertOrUpdateEvent", "{\"id\":\"" + id + "\",\"name\":\"Mail 2\",\"className\":\"a.Mail\",\"type\":\"" + type + "\"}");
        save("insertOrUpdateProperties", "{\"thirdPartyDbid\":\"" + id + "\",\"name\":\"to\",\"value\":\"starter\"}");
        JsonNode properties = json(post(URL + "getPropertiesListByPage").param("pid", id)).path("rows");
        assertEquals("to", properties.get(0).path("name").asText());
        JsonNode info = json(post(URL + "getEventInfoForDesigner").param("id", id));
        assertEquals("Mail 2", info.path("bpmClass").path("name").asText());
        assertEquals(1, info.path("properties").size());

        assertEquals("success", json(post(URL + "delEvent").param("ids", id)).path("flag").asText());
        assertEquals(total + 1, json(post(URL + "getEventListByPage").param("rows", "100")).path("total").asLong());
        assertEquals(0, json(post(URL + "getPropertiesListByPage").param("pid", id)).path("rows").size());
        // editEvent renders a view rather than JSON, so the raw result is used. After the delete
        // its dto has no id.
        ModelAndView edit = mvc.perform(post(URL + "editEvent").param("id", id)).andReturn().getModelAndView();
        assertNull(((BpmClass) edit.getModel().get("dto")).getId());
    }

    @Test
    public void reportsTheServiceErrorToThePage() throws Exception {
        // The answer carries the save-failure prefix followed by the service's own message for the
        // unknown event id.
        JsonNode answer = json(post(URL + "insertOrUpdateProperties").param("data", "{\"thirdPartyDbid\":\"no-such-event\"}"));
        assertEquals("保存失败：no events record id=no-such-event", answer.path("error").asText());
        assertEquals("删除失败！", json(post(URL + "delProperties").param("ids", "no-such-property")).path("error").asText());
    }

    /**
     * Each save posts the JSON in the data parameter and must answer flag "success".
     */
    private void save(String operation, String data) throws Exception {
        assertEquals("success", json(post(URL + operation).param("data", data)).path("flag").asText());
    }
}
