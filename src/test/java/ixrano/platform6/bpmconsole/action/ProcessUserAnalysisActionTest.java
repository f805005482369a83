/*
 * Drives the user analysis action over HTTP. One test pages a user's completed tasks in a seeded
 * day window. The other runs a warning setting through insert, update and removal. A save helper
 * and a lookup helper share the action's base path, and every save must answer the success
 * message.
 */
package ixrano.platform6.bpmconsole.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.ConsoleTest;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.UUID;

import org.junit.Test;

public class ProcessUserAnalysisActionTest extends ConsoleTest {

    private static final String URL = "/bpm/bpmconsole/processUserAnalysisAction/";

    /** Of the tasks created between 60 and 50 days ago, u-li did three. */
    @Test
    public void listsAUsersTasksInTheOrderAsked() throws Exception {
        // Asks for u-li's completed tasks, sorted by create_, in pages of two rows.
        JsonNode tasks = json(window(URL + "getProcessTodoListByPage", "startDate", 60, "endDate", 50).param("userId", "u-li")
                .param("state", "completed").param("orderBy", "create_").param("rows", "2"));
        // total counts all three matches even though the page holds only two rows.
        assertEquals(3, tasks.path("total").asInt());
        // Only the first two of the three tasks appear, in create_ order.
        assertEquals("[task-09-managerApprove, 费用报销, task-06-review, 发文流程]",
                fields(tasks.path("rows"), "dbid_", "process_def_name_"));
    }

    @Test
    public void savesChangesAndRemovesAWarningSetting() throws Exception {
        // A random type keeps this setting apart from any other saved setting, so the lookups find
        // only this one.
        String type = "type-" + UUID.randomUUID();
        // Saving without a dbid inserts a new setting, and the answer's obj carries the generated
        // dbid.
        JsonNode inserted = save("{\"waringType\":\"" + type + "\",\"value\":\"48\",\"sendType01\":\"1\"}");
        String dbid = inserted.path("obj").path("dbid").asText();
        assertFalse(dbid.isEmpty());
        assertEquals("48", waring(type).path("value").asText());

        // Sending the same dbid updates the setting in place, so the dbid stays the same while the
        // value changes from 48 to 24.
        JsonNode updated = save("{\"dbid\":\"" + dbid + "\",\"waringType\":\"" + type + "\",\"value\":\"24\"}");
        assertEquals(dbid, updated.path("obj").path("dbid").asText());
        assertEquals("24", waring(type).path("value").asText());
        assertEquals(dbid, waring(type).path("dbid").asText());

        // Saving an empty value removes the setting: the answer has no obj, and a later lookup
        // finds nothing.
        JsonNode removed = save("{\"dbid\":\"" + dbid + "\",\"waringType\":\"" + type + "\",\"value\":\"\"}");
        assertTrue(removed.path("obj").isMissingNode());
        assertTrue(waring(type).isNull());
    }

    private JsonNode save(String dataVo) throws Exception {
        // dataVo is sent as JSON text in a single request parameter.
        JsonNode answer = json(post(URL + "insertProcessWaring").param("dataVo", dataVo));
        assertEquals("操作成功！", answer.path("msg").asText());
        return answer;
    }

    private JsonNode waring(String type) throws Exception {
        // Answers the obj node, which is JSON null once the type has no setting.
        return json(post(URL + "getProcessWaring").param("waringType", type)).path("obj");
    }
}
