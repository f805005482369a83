/*
 * Checks the analysis reports against seeded instances, activities and exceptions. Most calls use
 * window to limit starts to the stated day range. Rows are compared through fields, so both order
 * and values are asserted. readsAndDeletesAnException removes ex-03 for good, so its final count
 * depends on that deletion.
 */
package ixrano.platform6.bpmconsole.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.ConsoleTest;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

/**
 * The seed's days are counted back from today: between 60 and 50 days ago dispatch-1 (pi-06,
 * 295200000 ms) and expense-1 (pi-09, 244800000 ms) ran, both ended; only pi-09 after day 56.
 */
public class ProcessAnalysisActionTest extends ConsoleTest {

    private static final String URL = "/bpm/processAnalysisAction/";

    @Test
    public void ranksTheDefinitionsOfACatalogByDurationAndStartsInTheDates() throws Exception {
        // Ranking is by duration, longest first: 295200000 before 244800000, each with one
        // instance.
        JsonNode all = json(window(URL + "getProcessDurationTop10", "startDateBegin", 60, "startDateEnd", 50)).path("rows");
        assertEquals("[dispatch-1, 295200000, 1, expense-1, 244800000, 1]", fields(all, "pdid", "duration", "num"));
        // The catalog filter keeps only the finance definition, with its name and start count.
        JsonNode finance = json(window(URL + "getProcessInstanceStartAllList", "startDateBegin", 60, "startDateEnd", 50)
                .param("catalogId", "cat-finance"));
        assertEquals("[expense-1, 费用报销, 1]", fields(finance.path("rows"), "pdid", "pdname", "num"));
        // Moving the start to day 56 drops pi-06, leaving only expense-1.
        assertEquals("[expense-1]", fields(json(window(URL + "getProcessStartInstanceTop10", "startDateBegin", 56, "startDateEnd", 50))
                .path("rows"), "pdid"));
        assertEquals("[dispatch-1, expense-1]",
                fields(json(window(URL + "getProcessDurationList", "startDateBegin", 60, "startDateEnd", 50)).path("rows"), "pdid"));
    }

    @Test
    public void listsTheLongestActivitiesOfAType() throws Exception {
        // Activities of the finance catalog, longest first. The top row also carries the form
        // entry id of its instance.
        JsonNode tasks = json(window(URL + "getTaskActDurationTop10", "startDateBegin", 60, "startDateEnd", 50)
                .param("catalogId", "cat-finance")).path("rows");
        assertEquals("[financeCheck, 136800000, pay, 75600000, managerApprove, 32400000]",
                fields(tasks, "activityname", "duration"));
        assertEquals("form-09", tasks.get(0).path("entryid").asText());
        // No automatic activities ran in the range, so that report is empty.
        assertEquals(0, json(window(URL + "getAutoActDurationTop10", "startDateBegin", 60, "startDateEnd", 50)).path("rows").size());
        JsonNode pay = json(window(URL + "getTaskActDurationListByPage", "startDateBegin", 60, "startDateEnd", 50)
                .param("pdId", "expense-1").param("activityName", "pay"));
        assertEquals(1, pay.path("total").asInt());
        assertEquals("ai-09-pay", pay.path("rows").get(0).path("dbid").asText());
    }

    @Test
    public void pagesWithTwentyRowsUnlessTold() throws Exception {
        // With no paging parameters, a page holds 20 rows; the total above 20 proves the page is
        // cut.
        JsonNode first = json(post(URL + "getTaskActDurationListByPage"));
        assertTrue(first.path("total").asInt() > 20);
        assertEquals(20, first.path("rows").size());
        // page 0 and rows 0 fall back to the same defaults, so both calls answer the same ids in
        // the same order.
        assertEquals(fields(first.path("rows"), "dbid"), fields(json(post(URL + "getTaskActDurationListByPage")
                .param("page", "0").param("rows", "0")).path("rows"), "dbid"));
        // rows 1 returns one of the two instances in range, pi-06, while total still counts both.
        JsonNode instances = json(window(URL + "getProcessInstanceListByPage", "startDateBegin", 60, "startDateEnd", 50)
                .param("rows", "1"));
        assertEquals(2, instances.path("total").asInt());
        assertEquals("[pi-06]", fields(instances.path("rows"), "dbid"));
    }

    @Test
    public void readsAndDeletesAnException() throws Exception {
        JsonNode office = json(window(URL + "getProcessExceptionListByPage", "startDateBegin", 60, "startDateEnd", 50)
                .param("catalogId", "cat-office"));
        assertEquals("[ex-03, 发文流程, 李娜]", fields(office.path("rows"), "dbid_", "pdname_", "username_"));
        assertEquals("java.lang.NullPointerException at review",
                json(post(URL + "getProcessExceptionById").param("dbId", "ex-03")).path("rows").path("exception_").asText());
        assertEquals(true, json(post(URL + "deleteProcessException").param("dbId", "ex-03")).path("success").asBoolean());
        // After the delete, rows is JSON null rather than absent, since isNull is false for a
        // missing node.
        assertTrue(json(post(URL + "getProcessExceptionById").param("dbId", "ex-03")).path("rows").isNull());
        // Without the catalog filter the range then holds no exceptions, so ex-03 was the only
        // one.
        assertEquals(0, json(window(URL + "getProcessExceptionListByPage", "startDateBegin", 60, "startDateEnd", 50))
                .path("total").asInt());
    }

    @Test
    public void answersTheCatalogTree() throws Exception {
        // The tree is a JSON array checked as text. It must start at cat-office, include cat-hr
        // and cat-doc, and leave out cat-finance.
        String tree = mvc.perform(post(URL + "getPrcessEntryTree").param("id", "cat-office")).andReturn().getResponse()
                .getContentAsString();
        assertTrue(tree, tree.startsWith("[{\"id\":\"cat-office\"") && tree.contains("\"id\":\"cat-hr\"")
                && tree.contains("\"id\":\"cat-doc\"") && !tree.contains("cat-finance"));
    }
}
