/*
 * Tests start-right records. It grants rights for a fresh deployment id to two users and to one
 * department. It then checks filtering by target type and paging across all types, and that
 * deleting one user record leaves the other.
 */
package ixrano.platform6.bpmconsole.action;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.ConsoleTest;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.UUID;

import org.junit.Test;

public class ProcessAccessActionTest extends ConsoleTest {

    private static final String URL = "/bpm/processAccessAction/";

    @Test
    public void grantsStartRightsOneRecordATarget() throws Exception {
        // A random deployment id keeps the totals below limited to this test's records.
        String deployment = "dep-" + UUID.randomUUID();
        // targetid_ holds two ids separated by ';'. Each becomes its own record, which is why the
        // user filter answers total 2 with u-wang second.
        grant("{\"deployment_\":\"" + deployment + "\",\"targettype_\":\"user\",\"targetid_\":\"u-li;u-wang\","
                + "\"access_\":\"start\"}");
        grant("{\"deployment_\":\"" + deployment + "\",\"targettype_\":\"dept\",\"targetid_\":\"dept-sales\"}");

        JsonNode users = json(post(URL + "getBpmAccessListByPage").param("deployment", deployment)
                .param("targetType", "user"));
        assertEquals(2, users.path("total").asInt());
        assertEquals("u-wang", users.path("rows").get(1).path("targetid_").asText());
        assertEquals("start", users.path("rows").get(1).path("access_").asText());
        // Page 2 with 2 rows: all three records count toward total. The department record, granted
        // last, is the first row of the second page.
        JsonNode page = json(post(URL + "getBpmAccessListByPage").param("deployment", deployment)
                .param("page", "2").param("rows", "2"));
        assertEquals(3, page.path("total").asInt());
        assertEquals("dept-sales", page.path("rows").get(0).path("targetid_").asText());

        // The first user row is u-li's. After deleting it, only u-wang remains under the user
        // filter.
        String id = users.path("rows").get(0).path("dbid_").asText();
        assertEquals(true, json(post(URL + "deleteProcessRight").param("dbId", id)).path("success").asBoolean());
        JsonNode left = json(post(URL + "getBpmAccessListByPage").param("deployment", deployment)
                .param("targetType", "user"));
        assertEquals(1, left.path("total").asInt());
        assertEquals("u-wang", left.path("rows").get(0).path("targetid_").asText());
    }

    private void grant(String dataVo) throws Exception {
        assertEquals("ok", json(post(URL + "addProcessRight").param("dataVo", dataVo)).path("flag").asText());
    }
}
