/*
 * Checks the console's top-10 rankings by department, position and user against the seeded tasks.
 * Each test requests a ranking for a 60-to-50 or 20-to-3 day window through the ConsoleTest
 * helpers. It then compares the chosen fields of every row, flattened in row order, to a fixed
 * string, so both the values and the order of tied rows are pinned. Two of the user rankings are
 * narrowed further by the deptId and positionId request parameters.
 */
package ixrano.platform6.bpmconsole.action;

import static org.junit.Assert.assertEquals;

import ixrano.platform6.ConsoleTest;

import org.junit.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The rankings by department, position and user over the seed, whose days are counted back from
 * today: between 60 and 50 days ago six tasks were done (of pi-06 and pi-09, which were started
 * then); between 20 and 3 days ago five tasks were created that are still to do.
 */
public class ProcessRankingActionsTest extends ConsoleTest {

    /**
     * Each test appends the ranking's action name to one of these three base paths.
     */
    private static final String DEPT = "/bpm/bpmconsole/processDeptAnalysisAction/";
    private static final String POSITION = "/bpm/bpmconsole/processPositionAnalysisAction/";
    private static final String USER = "/bpm/bpmconsole/processUserAnalysisAction/";

    @Test
    public void ranksDepartments() throws Exception {
        // The counts 4 + 1 + 1 add up to the six tasks done in the window; the office and audit
        // tie at 1 in the asserted order.
        assertEquals("[dept-finance, 4, dept-office, 1, dept-audit, 1]",
                rows(window(DEPT + "getTodoCompleteTop10", "startDate", 60, "endDate", 50), "deptid", "num"));
        // Rows come largest duration first, and the two equal durations keep the asserted order.
        assertEquals("[dept-office, 136800000, dept-audit, 136800000, dept-finance, 66600000]",
                rows(window(DEPT + "getTodoCompleteAverageTimeTop10", "startDate", 60, "endDate", 50), "deptid", "duration"));
        // The counts 3 + 2 add up to the five open tasks created 20 to 3 days ago; only this
        // ranking is also checked for the department name.
        assertEquals("[dept-finance, 财务部, 3, dept-office, 综合办公室, 2]",
                rows(window(DEPT + "getTodoStockTop10", "startDate", 20, "endDate", 3), "deptid", "deptname", "num"));
        // One start each for finance and sales accounts for the two instances started in the
        // window, pi-06 and pi-09.
        assertEquals("[dept-finance, 1, dept-sales, 1]",
                rows(window(DEPT + "getStartNumTop10", "startDate", 60, "endDate", 50), "deptid", "num"));
    }

    @Test
    public void ranksPositions() throws Exception {
        // The counts 3 + 2 + 1 again add up to the six tasks done.
        assertEquals("[pos-manager, 3, pos-clerk, 2, pos-director, 1]",
                rows(window(POSITION + "getTodoCompleteTop10", "startDate", 60, "endDate", 50), "positionid", "num"));
        // The counts 2 + 2 + 1 add up to the five open tasks.
        assertEquals("[pos-director, 2, pos-manager, 2, pos-clerk, 1]",
                rows(window(POSITION + "getTodoStockTop10", "startDate", 20, "endDate", 3), "positionid", "num"));
        assertEquals("[pos-manager, 经理, pos-sales, 销售代表]",
                rows(window(POSITION + "getStartNumTop10", "startDate", 60, "endDate", 50), "positionid", "positionname"));
    }

    @Test
    public void ranksUsersWithinADepartmentAndPosition() throws Exception {
        // The counts 3 + 1 + 1 + 1 add up to the six tasks done, spread over four users.
        assertEquals("[u-li, 3, u-zhang, 1, u-zhao, 1, u-wang, 1]",
                rows(window(USER + "getTodoCompleteTop10", "startDate", 60, "endDate", 50), "userid", "num"));
        // Filtering by both finance and clerk leaves a single user, whose average duration is the
        // one shown.
        assertEquals("[u-wang, 王芳, 75600000]", rows(window(USER + "getTodoCompleteAverageTimeTop10", "startDate", 60, "endDate", 50)
                .param("deptId", "dept-finance").param("positionId", "pos-clerk"), "userid", "username", "duration"));
        assertEquals("[u-zhang, 2, u-li, 2, u-wang, 1]",
                rows(window(USER + "getTodoStockTop10", "startDate", 20, "endDate", 3), "userid", "num"));
        // Among the users who started instances in the window, the positionId filter keeps only
        // u-chen.
        assertEquals("[u-chen]",
                rows(window(USER + "getStartNumTop10", "startDate", 60, "endDate", 50).param("positionId", "pos-sales"), "userid"));
    }

    /**
     * Reads the "rows" array of the JSON answer and joins the named fields of each row into one
     * list string.
     */
    private String rows(MockHttpServletRequestBuilder request, String... names) throws Exception {
        return fields(json(request).path("rows"), names);
    }
}
