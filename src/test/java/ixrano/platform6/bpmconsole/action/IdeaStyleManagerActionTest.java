/*
 * Tests the opinion-style actions for definition leave-2. It checks the activity list, then adds
 * two styles, reads the second back by its id and deletes it, comparing counts with the number
 * present before. A second test checks that a failed lookup leaves obj out of the answer.
 */
package ixrano.platform6.bpmconsole.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.ConsoleTest;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

public class IdeaStyleManagerActionTest extends ConsoleTest {

    private static final String URL = "/bpm/bpmconsole/ideaStyleManagerAction/";

    @Test
    public void setsOpinionStylesForTheActivitiesOfADefinition() throws Exception {
        // leave-2 is expected to have six activities, with leaderApprove and its alias fourth.
        JsonNode activities = json(post(URL + "getActivityList").param("pdId", "leave-2")).path("rows");
        assertEquals(6, activities.size());
        assertEquals("leaderApprove", activities.get(3).path("activityName").asText());
        assertEquals("领导审批", activities.get(3).path("activityAlias").asText());

        // New styles are expected at the end in insertion order. So index before + 1 is the second
        // one added, the leaderApprove style.
        int before = json(post(URL + "getBpmIdeaStyleList").param("pdId", "leave-2")).path("rows").size();
        add("{\"pdId\":\"leave-2\",\"activityName\":\"deptApprove\",\"styleContent\":\"{idea} {date}\"}");
        add("{\"pdId\":\"leave-2\",\"activityName\":\"leaderApprove\",\"styleContent\":\"{userName}\"}");
        JsonNode styles = json(post(URL + "getBpmIdeaStyleList").param("pdId", "leave-2")).path("rows");
        assertEquals(before + 2, styles.size());
        String id = styles.get(before + 1).path("id").asText();
        JsonNode style = json(post(URL + "getBpmIdeaStyle").param("id", id)).path("obj");
        assertEquals("leaderApprove", style.path("activityName").asText());
        assertEquals("{userName}", style.path("styleContent").asText());

        // Deletion takes the key as dbId, while the single read takes it as id.
        assertEquals(true, json(post(URL + "deleteBpmIdeaStyle").param("dbId", id)).path("success").asBoolean());
        assertEquals(before + 1, json(post(URL + "getBpmIdeaStyleList").param("pdId", "leave-2")).path("rows").size());
    }

    @Test
    public void answersNoStyleWhenTheLookupFails() throws Exception {
        // The key is absent rather than set to null, so has("obj") is checked instead of
        // path(...).isNull().
        assertFalse(json(post(URL + "getBpmIdeaStyle").param("id", "no-such-style")).has("obj"));
    }

    /**
     * Style additions answer flag "ok", not the "success" used by other actions.
     */
    private void add(String dataVo) throws Exception {
        assertEquals("ok", json(post(URL + "addBpmIdeaStyle").param("dataVo", dataVo)).path("flag").asText());
    }
}
