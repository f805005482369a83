package ixrano.platform6.bpmreform.bpmdesigner.action;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.ConsoleTest;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DesignerUserActionTest extends ConsoleTest {

    private static final String URL = "/bpm/designeruser/";

    @Test
    public void expandsOrgsDepartmentsAndUsersLevelByLevel() throws Exception {
        assertEquals("[ORG_ROOT]", ids(json(post(URL + "getOrgDeptUserTrees"))));
        JsonNode hq = json(post(URL + "getOrgDeptUserTrees").param("id", "ORG_ROOT").param("nodeType", "org"));
        assertEquals("[org-east, dept-office, dept-finance]", ids(hq));
        assertEquals("财务部", hq.get(2).path("text").asText());

        JsonNode finance = json(post(URL + "getOrgDeptUserTrees").param("id", "dept-finance").param("nodeType", "dept"));
        assertEquals("[dept-audit, u-zhang, u-li, u-wang]", ids(finance));
        assertEquals("user", finance.get(1).path("nodeType").asText());
        assertEquals("财务部", finance.get(1).path("attributes").path("deptname").asText());
        // u-admin, a system user, belongs to the office as well
        assertEquals("[u-zhang]", ids(json(post(URL + "getOrgDeptUserTrees").param("id", "dept-office").param("nodeType", "dept"))));
    }

    @Test
    public void findsUsersUnderTheirDepartmentsAndOrgs() throws Exception {
        JsonNode zhang = json(post(URL + "getOrgDeptUserTreeBySearch").param("searchText", "张"));
        assertEquals("[ORG_ROOT]", ids(zhang));
        assertEquals("[dept-office, dept-finance]", ids(zhang.get(0).path("children")));
        assertEquals("[u-zhang]", ids(zhang.get(0).path("children").get(1).path("children")));

        JsonNode chen = json(post(URL + "getOrgDeptUserTreeBySearch").param("searchText", "chen"));
        JsonNode east = chen.get(0).path("children").get(0);
        assertEquals("org-east", east.path("id").asText());
        assertEquals("[u-chen]", ids(east.path("children").get(0).path("children")));

        assertEquals(0, json(post(URL + "getOrgDeptUserTreeBySearch").param("searchText", "nobody")).size());
    }

    @Test
    public void listsRolesAndGroupsPerOrgAndFiltersThem() throws Exception {
        JsonNode roles = json(post(URL + "getOrgRoleTree"));
        assertEquals("[ORG_ROOT, org-east]", ids(roles));
        assertEquals("[role-sales]", ids(roles.get(1).path("children")));
        JsonNode found = json(post(URL + "getOrgRoleTreeSearch").param("searchText", "流程"));
        assertEquals("[ORG_ROOT]", ids(found));
        assertEquals("[role-bpm-admin, role-bpm-user]", ids(found.get(0).path("children")));

        assertEquals("[grp-review, grp-review-core]", ids(json(post(URL + "getOrgGroupTree")).get(0).path("children")));
        JsonNode groups = json(post(URL + "getOrgGroupTreeSearch").param("searchText", "华东"));
        assertEquals("[org-east]", ids(groups));
        assertEquals("[grp-east]", ids(groups.get(0).path("children")));
    }

    @Test
    public void listsPositionsWithTheRolesOnlyWhenAsked() throws Exception {
        JsonNode positions = json(post(URL + "getOrgPositionTree"));
        assertEquals("[-1]", ids(positions));
        assertEquals("[pos-director, pos-manager, pos-clerk]", ids(positions.get(0).path("children").get(0).path("children")));

        JsonNode withRoles = json(post(URL + "getOrgPositionTree").param("showRoles", "1"));
        assertEquals("[-1, -2]", ids(withRoles));
        assertEquals("[ROLE_role-sales]", ids(withRoles.get(1).path("children").get(1).path("children")));

        JsonNode found = json(post(URL + "getOrgPositionTreeSearch").param("searchText", "销售"));
        assertEquals("[org-east]", ids(found));
        assertEquals("[pos-sales]", ids(found.get(0).path("children")));
    }

    @Test
    public void listsTheDepartmentsOfAnOrgBesideItsSubOrgs() throws Exception {
        JsonNode hq = json(post(URL + "getOrgDeptTree").param("id", "ORG_ROOT"));
        assertEquals("[org-east, dept-office, dept-finance]", ids(hq));
        assertEquals(false, hq.get(1).path("isParent").asBoolean());
        assertEquals(true, hq.get(2).path("isParent").asBoolean());
        assertEquals("[dept-audit]", ids(json(post(URL + "getOrgDeptTree").param("id", "dept-finance").param("nodeType", "dept"))));
    }

    private static String ids(JsonNode nodes) {
        List<String> ids = new ArrayList<String>();
        for (JsonNode node : nodes) {
            ids.add(node.path("id").asText());
        }
        return ids.toString();
    }
}
