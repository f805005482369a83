/*
 * Exercises the word seal action: saving and listing seals, uploading and downloading their image,
 * deleting them, and reporting unknown ids. The save helper posts each seal as a session user, and
 * that user decides which org's list the seal lands in, so lists queried as another user do not
 * see it. Unique names make each test's LIKE filter match only its own seals.
 */
package ixrano.platform6.bpmconsole.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.ConsoleTest;
import ixrano.platform6.bpmconsole.service.SysWordSealService;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.UUID;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

public class WordSealActionTest extends ConsoleTest {

    private static final String URL = "/bpm/bpmconsole/wordSealAction/";

    /**
     * Called directly to check the error for a null record, which the HTTP calls do not reach.
     */
    @Autowired
    private SysWordSealService sealService;

    @Test
    public void keepsSealsWithTheirImage() throws Exception {
        String name = "seal-" + UUID.randomUUID();
        String id = save("{\"sealName\":\"" + name + "-a\",\"orderBy\":2}", "u-zhang");
        String other = save("{\"sealName\":\"" + name + "-b\",\"orderBy\":1}", "u-zhang");
        // Saving with an existing id renames seal a to c and changes its orderBy to 3, so the list
        // still holds two seals.
        save("{\"id\":\"" + id + "\",\"sealName\":\"" + name + "-c\",\"orderBy\":3}", "u-zhang");

        JsonNode list = json(post(URL + "getWordSealListByPage").param("filter_LIKE_sealName", name));
        assertEquals(2, list.path("total").asInt());
        // The renamed seal, with orderBy 3, is expected after the other seal, with orderBy 1, at
        // index 1.
        assertEquals(name + "-c", list.path("rows").get(1).path("sealName").asText());
        // Seals saved by u-zhang carry the org identity ORG_ROOT.
        assertEquals("ORG_ROOT", list.path("rows").get(1).path("orgIdentity").asText());

        // The zero byte inside the image checks that the body comes back byte for byte.
        byte[] image = {1, 2, 3, 0, 4};
        mvc.perform(multipart(URL + "updateSysWordSealBody").file(new MockMultipartFile("pngFile", image))
                .param("upId", id));
        MockHttpServletResponse download = mvc.perform(post(URL + "getSysWordSealBody").param("wordId", id))
                .andReturn().getResponse();
        assertArrayEquals(image, download.getContentAsByteArray());
        // The download is named after the seal's current name with an .esp suffix, using the UTF-8
        // filename* form of Content-Disposition.
        assertEquals("attachment; filename*=UTF-8''" + name + "-c.esp", download.getHeader("Content-Disposition"));

        // Ids joined with ";" delete both seals in one call, which leaves the name filter with
        // nothing.
        assertEquals(true, json(post(URL + "deleteWordSeal").param("id", id + ";" + other)).path("success").asBoolean());
        assertEquals(0, json(post(URL + "getWordSealListByPage").param("filter_LIKE_sealName", name)).path("total").asInt());
    }

    @Test
    public void keepsTheSealsOfEachOrgApart() throws Exception {
        String name = "seal-" + UUID.randomUUID();
        // u-chen's seal falls under org-east, so the same filter finds nothing when queried as
        // u-zhang.
        save("{\"sealName\":\"" + name + "\"}", "u-chen");
        assertEquals(0, json(post(URL + "getWordSealListByPage").param("filter_LIKE_sealName", name)
                .sessionAttr("userId", "u-zhang")).path("total").asInt());
        JsonNode list = json(post(URL + "getWordSealListByPage").param("filter_LIKE_sealName", name)
                .sessionAttr("userId", "u-chen"));
        assertEquals("org-east", list.path("rows").get(0).path("orgIdentity").asText());
    }

    @Test
    public void reportsASealThatTheServiceDoesNotSaveOrDelete() throws Exception {
        // An unknown id puts the service's error text in msg and leaves out the success field, for
        // both update and delete.
        JsonNode update = json(post(URL + "insertWordSeal").param("dataVo", "{\"id\":\"no-such-seal\",\"sealName\":\"s\"}"));
        assertEquals("no wordSeals record id=no-such-seal", update.path("msg").asText());
        assertFalse(update.has("success"));
        JsonNode delete = json(post(URL + "deleteWordSeal").param("id", "no-such-seal"));
        assertEquals("no wordSeals record id=no-such-seal", delete.path("msg").asText());
        assertFalse(delete.has("success"));
        assertEquals("no wordSeals record given", assertThrows(Exception.class, () -> sealService.insertWordSeal(null)).getMessage());
    }

    /** Saves the seal as the given user and answers its id. */
    private String save(String dataVo, String userId) throws Exception {
        // The session attribute userId is what ties the seal to the user's org.
        JsonNode answer = json(post(URL + "insertWordSeal").param("dataVo", dataVo).sessionAttr("userId", userId));
        assertEquals("操作成功！", answer.path("msg").asText());
        return answer.path("obj").path("id").asText();
    }
}
