package ixrano.platform6.bpmreform.bpmanalyze.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.ConsoleTest;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.web.util.NestedServletException;

/**
 * The seed's records are all younger than 80 days. Time base 1 reaches back 28 to 31 days, so the
 * ids asserted for it have no record between those ages; time base 2 reaches back 89 days or more
 * and holds the whole seed. Both end when the console started, before any other test wrote.
 */
public class BpmAnalyzeActionTest extends ConsoleTest {

    private static final String PROCESSES = "{\"ids\":[\"leave-2\",\"expense-1\"],\"names\":[\"Leave\"]}";

    @Test
    public void ranksProcessesByTheInstancesStartedInTheTimeBase() throws Exception {
        JsonNode month = board("statistics/bpm", 1, PROCESSES);
        assertBoard(month, "count", "expense-1", 3, "leave-2", 2);
        assertEquals("费用报销", month.get(0).path("name").asText());
        assertEquals("Leave", month.get(1).path("name").asText());
    }

    @Test
    public void ranksPositionsByTheTasksCreatedInTheTimeBase() throws Exception {
        assertBoard(board("statistics/position", 1, "[\"pos-sales\",\"pos-clerk\"]"), "count", "pos-clerk", 4, "pos-sales", 0);
    }

    @Test
    public void ranksOrgsByTheInstancesStartedInTheirDepartments() throws Exception {
        assertEquals(3, board("statistics/org", 1, "[\"org-east\"]").get(0).path("count").asInt());
    }

    @Test
    public void ranksProcessesByTheAverageHoursOfTheInstancesEndedInTheTimeBase() throws Exception {
        String processes = "{\"ids\":[\"leave-2\",\"dispatch-1\"]}";
        JsonNode month = board("effective/bpm", 1, processes);
        assertBoard(month, "duration", "dispatch-1", 57.0, "leave-2", 0.0);
        assertEquals(1, month.get(0).path("count").asInt());
    }

    @Test
    public void ranksPositionsByTheAverageHoursOfTheTasksDoneInTheTimeBase() throws Exception {
        JsonNode month = board("effective/position", 1, "[\"pos-clerk\"]");
        assertEquals(2, month.get(0).path("count").asInt());
        assertEquals(17.0, month.get(0).path("duration").asDouble(), 0);
    }

    @Test
    public void ranksOrgsByTheAverageHoursOfTheirInstancesEndedInTheTimeBase() throws Exception {
        assertBoard(board("effective/org", 1, "[\"org-east\",\"ORG_ROOT\"]"), "duration", "ORG_ROOT", 57.0, "org-east", 0.0);
    }

    /**
     * 1 and 2 end when the console started, 2 reaching further back than 1; 3 to 7 cover the past
     * once, one after the other; any other base sends no condition, so its board counts every record.
     */
    @Test
    public void buildsSevenTimeBasesAndSendsNoConditionForAnyOther() throws Exception {
        int seed = total(board("statistics/bpm", 2, PROCESSES));
        int past = 0;
        for (int base = 3; base <= 7; base++) {
            past += total(board("statistics/bpm", base, PROCESSES));
        }
        assertEquals(seed, past);
        assertTrue(total(board("statistics/bpm", 8, PROCESSES)) >= seed);
        assertTrue(seed > total(board("statistics/bpm", 1, PROCESSES)));
    }

    @Test
    public void answersAFailedServiceCallAsAnError() {
        NestedServletException error = assertThrows(NestedServletException.class,
                () -> board("statistics/position", 1, "[\"pos-clerk\",\"no-such-position\"]"));
        assertEquals("no position no-such-position", error.getCause().getMessage());
    }

    private JsonNode board(String board, int timeBase, String body) throws Exception {
        return json(post("/bpm/analyze/rank/" + board + "/" + timeBase).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /** The board holds the two ids in this order, with these values of the ranked field. */
    private static void assertBoard(JsonNode board, String field, String first, double firstValue, String second, double secondValue) {
        assertEquals(2, board.size());
        assertEquals(first + "=" + firstValue + " " + second + "=" + secondValue,
                board.get(0).path("id").asText() + "=" + board.get(0).path(field).asDouble() + " "
                        + board.get(1).path("id").asText() + "=" + board.get(1).path(field).asDouble());
    }

    private static int total(JsonNode board) {
        int total = 0;
        for (JsonNode point : board) {
            total += point.path("count").asInt();
        }
        return total;
    }
}
