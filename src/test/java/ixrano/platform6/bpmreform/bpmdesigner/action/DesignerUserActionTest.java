/*
 * Tests the user-picker trees under /bpm/designeruser/ on the seeded orgs, departments, users,
 * roles, groups and positions. The lazy calls take the id and nodeType of the node being expanded
 * and answer its children as a JSON array. The search calls answer matches nested under their orgs
 * and departments, starting from the root org.
 */
package ixrano.platform6.bpmreform.bpmdesigner.action;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.ConsoleTest;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

public class DesignerUserActionTest extends ConsoleTest {

    private static final String URL = "/bpm/designeruser/";

    @Test
    public void expandsOrgsDepartmentsAndUsersLevelByLevel() throws Exception {
        // Without an id, only the root org is answered.
        assertEquals("[ORG_ROOT]", fields(json(post(URL + "getOrgDeptUserTrees")), "id"));
        JsonNode hq = json(post(URL + "getOrgDeptUserTrees").param("id", "ORG_ROOT").param("nodeType", "org"));
        // An org's children list its sub-orgs before its departments.
        assertEquals("[org-east, dept-office, dept-finance]", fields(hq, "id"));
        assertEquals("财务部", hq.get(2).path("text").asText());

        JsonNode finance = json(post(URL + "getOrgDeptUserTrees").param("id", "dept-finance").param("nodeType", "dept"));
        // A department's children list its sub-departments before its users; each user has
        // nodeType "user" and its department name in attributes.
        assertEquals("[dept-audit, u-zhang, u-li, u-wang]", fields(finance, "id"));
        assertEquals("user", finance.get(1).path("nodeType").asText());
        assertEquals("财务部", finance.get(1).path("attributes").path("deptname").asText());
        // u-admin, a system user, belongs to the office as well
        assertEquals("[u-zhang]", fields(json(post(URL + "getOrgDeptUserTrees").param("id", "dept-office").param("nodeType", "dept")), "id"));
    }

    @Test
    public void findsUsersUnderTheirDepartmentsAndOrgs() throws Exception {
        // A search answers the matching user nested under its department and org, starting from
        // ORG_ROOT.
        JsonNode zhang = json(post(URL + "getOrgDeptUserTreeBySearch").param("searchText", "张"));
        assertEquals("[ORG_ROOT]", fields(zhang, "id"));
        assertEquals("[dept-office, dept-finance]", fields(zhang.get(0).path("children"), "id"));
        assertEquals("[u-zhang]", fields(zhang.get(0).path("children").get(1).path("children"), "id"));

        JsonNode chen = json(post(URL + "getOrgDeptUserTreeBySearch").param("searchText", "chen"));
        // A match in a sub-org sits one level deeper: org, then department, then user.
        JsonNode east = chen.get(0).path("children").get(0);
        assertEquals("org-east", east.path("id").asText());
        assertEquals("[u-chen]", fields(east.path("children").get(0).path("children"), "id"));

        // With no match the answer is an empty array.
        assertEquals(0, json(post(URL + "getOrgDeptUserTreeBySearch").param("searchText", "nobody")).size());
    }

    @Test
    public void listsRolesAndGroupsPerOrgAndFiltersThem() throws Exception {
        JsonNode roles = json(post(URL + "getOrgRoleTree"));
        // Roles are grouped by the org they belong to, and a search keeps only the orgs that hold
        // matching roles.
        assertEquals("[ORG_ROOT, org-east]", fields(roles, "id"));
        assertEquals("[role-sales]", fields(roles.get(1).path("children"), "id"));
        JsonNode found = json(post(URL + "getOrgRoleTreeSearch").param("searchText", "流程"));
        assertEquals("[ORG_ROOT]", fields(found, "id"));
        assertEquals("[role-bpm-admin, role-bpm-user]", fields(found.get(0).path("children"), "id"));

        // Groups are listed under their org in the same way.
        assertEquals("[grp-review, grp-review-core]", fields(json(post(URL + "getOrgGroupTree")).get(0).path("children"), "id"));
        JsonNode groups = json(post(URL + "getOrgGroupTreeSearch").param("searchText", "华东"));
        assertEquals("[org-east]", fields(groups, "id"));
        assertEquals("[grp-east]", fields(groups.get(0).path("children"), "id"));
    }

    @Test
    public void listsPositionsWithTheRolesOnlyWhenAsked() throws Exception {
        JsonNode positions = json(post(URL + "getOrgPositionTree"));
        // Positions hang under a single root "-1".
        assertEquals("[-1]", fields(positions, "id"));
        assertEquals("[pos-director, pos-manager, pos-clerk]", fields(positions.get(0).path("children").get(0).path("children"), "id"));

        JsonNode withRoles = json(post(URL + "getOrgPositionTree").param("showRoles", "1"));
        // showRoles=1 adds a second root "-2", whose role nodes get the prefix "ROLE_".
        assertEquals("[-1, -2]", fields(withRoles, "id"));
        assertEquals("[ROLE_role-sales]", fields(withRoles.get(1).path("children").get(1).path("children"), "id"));

        // A position search keeps only the orgs that hold a matching position.
        JsonNode found = json(post(URL + "getOrgPositionTreeSearch").param("searchText", "销售"));
        assertEquals("[org-east]", fields(found, "id"));
        assertEquals("[pos-sales]", fields(found.get(0).path("children"), "id"));
    }

    @Test
    public void listsTheDepartmentsOfAnOrgBesideItsSubOrgs() throws Exception {
        JsonNode hq = json(post(URL + "getOrgDeptTree").param("id", "ORG_ROOT"));
        assertEquals("[org-east, dept-office, dept-finance]", fields(hq, "id"));
        // isParent is true only for a department with sub-departments, as dept-finance has
        // dept-audit.
        assertEquals(false, hq.get(1).path("isParent").asBoolean());
        assertEquals(true, hq.get(2).path("isParent").asBoolean());
        assertEquals("[dept-audit]", fields(json(post(URL + "getOrgDeptTree").param("id", "dept-finance").param("nodeType", "dept")), "id"));
    }
}
