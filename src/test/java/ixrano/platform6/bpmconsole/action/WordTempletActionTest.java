/*
 * Exercises the word template action through its HTTP endpoints. It covers listing templates by
 * folder, updating and deleting them, keeping an uploaded body, and reporting unknown ids. Each
 * template is saved through a helper that checks the success message and answers the new id.
 */
package ixrano.platform6.bpmconsole.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.ConsoleTest;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.UUID;

import org.junit.Test;
import org.springframework.mock.web.MockMultipartFile;

public class WordTempletActionTest extends ConsoleTest {

    private static final String URL = "/bpm/bpmconsole/wordTempletAction/";

    @Test
    public void listsTemplatesOfAllFoldersForTheIdMinusTwo() throws Exception {
        // A unique name and folder make the LIKE filter and the folder field match only this
        // test's templates.
        String name = "templet-" + UUID.randomUUID();
        String folder = "folder-" + UUID.randomUUID();
        // attribute01 holds the folder: two templates go into one folder and the third into
        // another.
        String id = save("{\"templetName\":\"" + name + "-a\",\"attribute01\":\"" + folder + "\"}");
        save("{\"templetName\":\"" + name + "-b\",\"attribute01\":\"" + folder + "\"}");
        String other = save("{\"templetName\":\"" + name + "-c\",\"attribute01\":\"other-" + folder + "\"}");

        // The id -2 lists across folders, so all three templates are counted.
        assertEquals(3, json(post(URL + "getWordTempletListByPage").param("id", "-2")
                .param("filter_LIKE_templetName", name)).path("total").asInt());

        // Saving with an existing id renames template a to d and sets its type.
        save("{\"id\":\"" + id + "\",\"templetName\":\"" + name + "-d\",\"templetType\":\"1\"}");
        assertEquals(name + "-d", json(post(URL + "getWordTemplet").param("id", id)).path("obj").path("templetName").asText());
        // Deleting a and c leaves only b under the name filter.
        assertEquals(true, json(post(URL + "deleteWordTemplet").param("id", id + ";" + other)).path("success").asBoolean());
        assertEquals(1, json(post(URL + "getWordTempletListByPage").param("filter_LIKE_templetName", name))
                .path("total").asInt());
    }

    @Test
    public void keepsTheUploadedBodyUntilANewOne() throws Exception {
        String id = save("{\"templetName\":\"templet-" + UUID.randomUUID() + "\"}");
        byte[] body = {80, 75, 3, 4, 0, 9};
        upload(id, body);
        // Uploading an empty body afterwards leaves the earlier body in place.
        upload(id, new byte[0]);
        assertArrayEquals(body, mvc.perform(post(URL + "getSysWordTempletBody").param("wordId", id)).andReturn()
                .getResponse().getContentAsByteArray());
        // An empty wordId answers an empty body.
        assertEquals(0, mvc.perform(post(URL + "getSysWordTempletBody").param("wordId", "")).andReturn()
                .getResponse().getContentAsByteArray().length);
    }

    @Test
    public void reportsATemplateThatTheServiceDoesNotUpdateOrDelete() throws Exception {
        // As with seals, an unknown id puts the service's error in msg with no success field.
        JsonNode update = json(post(URL + "insertWordTemplet").param("dataVo", "{\"id\":\"no-such-templet\",\"templetName\":\"t\"}"));
        assertEquals("no wordTemplets record id=no-such-templet", update.path("msg").asText());
        assertFalse(update.has("success"));
        JsonNode delete = json(post(URL + "deleteWordTemplet").param("id", "no-such-templet"));
        assertEquals("no wordTemplets record id=no-such-templet", delete.path("msg").asText());
        assertFalse(delete.has("success"));
    }

    private void upload(String id, byte[] body) throws Exception {
        // Sends the body as the wordBody part, with the template id in wordId.
        mvc.perform(multipart(URL + "updateSysWordTempletBody").file(new MockMultipartFile("wordBody", body))
                .param("wordId", id));
    }

    /** Saves the template and answers its id. */
    private String save(String dataVo) throws Exception {
        // dataVo carries the template as JSON text; the answer's obj holds the saved record.
        JsonNode answer = json(post(URL + "insertWordTemplet").param("dataVo", dataVo));
        assertEquals("操作成功！", answer.path("msg").asText());
        return answer.path("obj").path("id").asText();
    }
}
