package ixrano.platform6.bpmconsole.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.ConsoleTest;

import com.fasterxml.jackson.databind.JsonNode;

import java.sql.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

public class ProcessEntryConsoleActionTest extends ConsoleTest {

    private static final String URL = "/bpm/bpmConsoleAction/";

    @Test
    public void startsAnInstanceWithTypedVariablesForTheSignedInUser() throws Exception {
        // Variables are name@@@type@@@value entries joined by ';'. They cover short type names, a
        // full class name, both boolean spellings and a date.
        String title = start("days@@@Integer@@@3;rate@@@Float@@@1.5;big@@@java.lang.Long@@@9;ok@@@boolean@@@true;"
                + "no@@@Boolean@@@true;day@@@date@@@2026-01-02");
        JsonNode list = list(title).path("rows");
        // The instance is recorded as started by the signed-in user u-zhang in dept-office.
        assertEquals("[leave-2, active, u-zhang, dept-office]", fields(list, "pdid", "state", "userid", "deptid"));
        String id = list.get(0).path("dbid").asText();
        Map<String, JsonNode> variables = new HashMap<String, JsonNode>();
        for (JsonNode variable : json(post(URL + "getProcessEntryVariable").param("processInstanceId", id)).path("rows")) {
            variables.put(variable.path("name").asText(), variable.path("value"));
        }
        // Eight variables: title, the six given, and an id variable added on start.
        assertEquals(8, variables.size());
        // Declared types survive into JSON: Integer is an int, Float a floating number, Long an
        // integral number, and both boolean spellings booleans.
        assertTrue(variables.get("days").isInt() && variables.get("rate").isFloatingPointNumber());
        assertTrue(variables.get("big").isIntegralNumber() && variables.get("ok").isBoolean());
        assertTrue(variables.get("no").isBoolean());
        // The date variable comes back as epoch milliseconds, equal to java.sql.Date.valueOf of
        // the same day, which is local midnight.
        assertEquals(Date.valueOf("2026-01-02").getTime(), variables.get("day").asLong());
        // The added id variable equals the instance's entryid.
        assertEquals(list.get(0).path("entryid"), variables.get("id"));
        // Only day passes both filters. days also matches the name "da", but its value 3 fails the
        // value filter "0".
        assertEquals("[day]", fields(json(post(URL + "getProcessEntryVariable").param("processInstanceId", id)
                .param("strName", "da").param("strValue", "0")).path("rows"), "name"));

        assertEquals("[start1, deptApprove]", fields(json(post(URL + "getProcessEntryActList")
                .param("processInstanceId", id)).path("rows"), "activity_name_"));
        JsonNode todo = json(post(URL + "getProcessEntryTodoList").param("processInstanceId", id).param("pageSize", "5"));
        assertEquals(1, todo.path("total").asInt());
        assertEquals("[部门审批, u-zhang]", fields(todo.path("rows"), "task_name_", "assignee_"));
    }

    @Test
    public void suspendsResumesAndEndsTheInstancesGiven() throws Exception {
        String first = start("");
        String second = start("");
        // Both ids go in one comma-separated parameter, and the list shows both suspended.
        json(post(URL + "supProcessEntry").param("processInstanceId", id(first) + "," + id(second)));
        assertEquals("suspended suspended", state(first) + " " + state(second));
        // Resuming answers the new state as istate and leaves the second instance suspended.
        assertEquals("active", json(post(URL + "recoverProcessEntry").param("processInstanceId", id(first)))
                .path("istate").asText());
        assertEquals("active suspended", state(first) + " " + state(second));
        json(post(URL + "endProcessEntry").param("processInstanceId", id(first)));
        assertEquals("ended suspended", state(first) + " " + state(second));
        assertEquals(0, json(post(URL + "getProcessEntryTodoList").param("processInstanceId", id(first))).path("total")
                .asInt());
    }

    @Test
    public void deletesAnInstanceOrSaysWhyNot() throws Exception {
        String title = start("");
        JsonNode entry = list(title).path("rows").get(0);
        String id = entry.path("dbid").asText();
        // A mismatched entryId is refused with the service's reason, and the instance stays for
        // the next call.
        assertEquals("删除流程实例失败！错误信息：instance " + id + " has no entry other", json(post(URL + "deleteProcessEntry")
                .param("processInstanceId", id).param("entryId", "other")).path("error").asText());
        // With the matching entryid the instance and its activity rows are removed.
        assertEquals(true, json(post(URL + "deleteProcessEntry").param("processInstanceId", id)
                .param("entryId", entry.path("entryid").asText())).path("success").asBoolean());
        assertEquals(0, list(title).path("total").asInt());
        assertEquals(0, json(post(URL + "getProcessEntryActList").param("processInstanceId", id)).path("total").asInt());
    }

    @Test
    public void movesAnInstanceToAnotherVersion() throws Exception {
        // leave-2 reports leave-1 as the other version to move to; expense-1 has none and answers
        // success false.
        JsonNode check = json(post(URL + "checkProcessVersion").param("pdid", "leave-2"));
        assertEquals(true, check.path("success").asBoolean());
        assertEquals("[leave-1]", fields(check.path("rows"), "id"));
        assertEquals(false, json(post(URL + "checkProcessVersion").param("pdid", "expense-1")).path("success").asBoolean());
        String title = start("");
        // After the move, listing by the same title shows the instance under leave-1.
        json(post(URL + "changeProcessVersion").param("pdid", "leave-1").param("processInstanceId", id(title)));
        assertEquals("[leave-1]", fields(list(title).path("rows"), "pdid"));
    }

    @Test
    public void withdrawsAnAssigneesTasks() throws Exception {
        String id = id(start(""));
        // An empty userIds answers an empty body, so the raw text is checked instead of parsing
        // it.
        assertEquals("", mvc.perform(post(URL + "doDeleteProcessTask").param("userIds", "").param("executionId", id)
                .param("processInstanceId", id)).andReturn().getResponse().getContentAsString());
        json(post(URL + "doDeleteProcessTask").param("userIds", "u-li;").param("executionId", id)
                .param("processInstanceId", id));
        assertEquals(1, json(post(URL + "getProcessEntryTodoList").param("processInstanceId", id)).path("total").asInt());
        // Naming u-zhang, the assignee, removes the remaining task.
        json(post(URL + "doDeleteProcessTask").param("userIds", "u-li;u-zhang").param("executionId", id)
                .param("processInstanceId", id));
        assertEquals(0, json(post(URL + "getProcessEntryTodoList").param("processInstanceId", id)).path("total").asInt());
    }

    @Test
    public void listsTheFormsAndTheCatalogTreeOfTheDefinitions() throws Exception {
        // Forms come back under datas, in the order checked.
        assertEquals("[pf-leave-2, leaveForm, pf-leave-2-hr, leaveHrForm]", fields(json(post(URL + "getProcessforms")
                .param("processDefinitionId", "leave-2")).path("datas"), "id", "formCode"));
        // The catalog node cat-hr lists both leave versions; the tree is matched as raw text.
        String tree = mvc.perform(post(URL + "getPrcessEntryTree").param("nodeType", "catalog").param("id", "cat-hr"))
                .andReturn().getResponse().getContentAsString();
        assertTrue(tree, tree.contains("{\"id\":\"leave-1\",") && tree.contains("{\"id\":\"leave-2\","));
        String title = start("");
        // The new instance is found under its catalog, cat-office, but not under the other
        // version, leave-1.
        assertEquals(1, json(post(URL + "getPrcessEntryListByPage").param("id", "cat-office").param("nodeType", "catalog")
                .param("entryname", title)).path("total").asInt());
        assertEquals(0, json(post(URL + "getPrcessEntryListByPage").param("id", "leave-1").param("nodeType", "process")
                .param("entryname", title)).path("total").asInt());
    }

    /** Starts an instance of leave-2 with a title of its own and the variables, and answers the title. */
    private String start(String variables) throws Exception {
        // A random title makes the lists below match this instance alone.
        String title = "t-" + UUID.randomUUID();
        // The title variable always comes first. With an empty variables argument the string
        // simply ends with ';'.
        assertEquals(true, json(post(URL + "doStartNewProcessEntry").param("processDefinitionId", "leave-2")
                .param("formCode", "leaveForm").param("variables", "title@@@string@@@" + title + ";" + variables))
                .path("success").asBoolean());
        return title;
    }

    private JsonNode list(String title) throws Exception {
        return json(post(URL + "getPrcessEntryListByPage").param("entryname", title));
    }

    /**
     * Takes the first row, relying on the title matching exactly one instance.
     */
    private String id(String title) throws Exception {
        return list(title).path("rows").get(0).path("dbid").asText();
    }

    private String state(String title) throws Exception {
        return list(title).path("rows").get(0).path("state").asText();
    }
}
