/*
 * Exercises the select-dialog handlers under /h5/view/select/SelectController/, which build
 * department, user, position, role, org, application and process-node trees from the directory
 * seed data. Most tests make GET calls and compare the ids, names and flags of the returned JSON
 * nodes. Where a search result is a path from a root down to the match, the tests walk its nested
 * children. Two tests change shared state, the list of user memberships and the system property
 * sanyuan.enable, and restore it in a finally block so later tests see the original data. flags()
 * and users() flatten node lists into strings and lists for comparison.
 */
package ixrano.platform6.bpmreform.flowmonitoring.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.ConsoleTest;
import ixrano.platform6.api.sysuser.Directory;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.http.MediaType;

public class BpaSelectControllerTest extends ConsoleTest {

    private static final String URL = "/h5/view/select/SelectController/";

    @Test
    public void expandsTheDepartmentTreeFromAnOrg() throws Exception {
        // Without a node type or id, the tree starts at the root org alone.
        assertEquals("[ORG_ROOT]", fields(json(get(URL + "getDeptSelectList")), "id"));
        // Expanding an org lists its sub-org first, then its departments; dept-office has no
        // sub-department, so it is not a parent.
        JsonNode hq = json(get(URL + "getDeptSelectList").param("nodeType", "org").param("id", "ORG_ROOT"));
        assertEquals("[org-east, dept-office, dept-finance]", fields(hq, "id"));
        assertEquals("[true, false, true]", flags(hq, "isParent"));
        assertEquals("财务部", hq.get(2).path("text").asText());
        // dept-audit is a parent because it holds dept-internal.
        JsonNode finance = json(get(URL + "getDeptSelectList").param("nodeType", "dept").param("id", "dept-finance"));
        assertEquals("[dept-audit]", fields(finance, "id"));
        assertEquals("[true]", flags(finance, "isParent"));

        // deptLevel: a department at the level is a leaf, one below it is left out
        assertEquals("[false]", flags(json(get(URL + "getDeptSelectList").param("nodeType", "dept").param("id", "dept-finance")
                .param("deptLevel", "2")), "isParent"));
        // dept-audit lies at level 2, so all of its children, at level 3, are left out.
        assertEquals("[]", fields(json(get(URL + "getDeptSelectList").param("nodeType", "dept").param("id", "dept-audit")
                .param("deptLevel", "2")), "id"));
        // viewScope: the signed-in user's org, or the org asked for, as an uncheckable root
        JsonNode current = json(get(URL + "getDeptSelectList").param("viewScope", "currentOrg"));
        // nocheck marks the root as not selectable.
        assertEquals("[ORG_ROOT]", fields(current, "id"));
        assertEquals("[true]", flags(current, "nocheck"));
        assertEquals("[org-east]", fields(json(get(URL + "getDeptSelectList").param("defaultOrgId", "org-east")), "id"));
    }

    @Test
    public void searchesDepartmentsWithTheirAncestorsAndGivesTheirInitialValues() throws Exception {
        // 审 matches dept-audit; the result is the path ORG_ROOT, dept-finance, dept-audit, and
        // dept-audit is checked because selectedDept names it.
        JsonNode found = json(get(URL + "searchDept").param("search_text", "审").param("selectedDept", "[{\"id\":\"dept-audit\"}]"));
        assertEquals("[ORG_ROOT]", fields(found, "id"));
        JsonNode audit = found.get(0).path("children").get(0).path("children").get(0);
        assertEquals("dept-audit", audit.path("id").asText());
        assertTrue(audit.path("checked").asBoolean());
        assertEquals("[dept-internal]", fields(audit.path("children"), "id"));
        assertEquals("[false]", flags(audit.path("children"), "isParent"));

        JsonNode levelTwo = json(get(URL + "searchDept").param("search_text", "审").param("selectedDept", "[]").param("deptLevel", "2"));
        audit = levelTwo.get(0).path("children").get(0).path("children").get(0);
        assertEquals("dept-audit", audit.path("id").asText());
        // isNull holds only for an explicit JSON null, so the node carries children set to null
        // rather than leaving the field out.
        assertTrue(audit.path("children").isNull());

        // no-such-dept is dropped without an error, and the remaining ids keep the order in which
        // they were requested.
        JsonNode initial = json(get(URL + "getInitDeptInfo").param("deptids", "[\"dept-audit\",\"no-such-dept\",\"dept-sales\"]"));
        assertEquals("[dept-audit, dept-sales]", fields(initial, "id"));
        assertEquals("销售部", initial.get(1).path("name").asText());
        assertEquals("org-east", initial.get(1).path("orgIdentity").asText());
    }

    @Test
    public void expandsTheUserTreeByDepartmentAndByPosition() throws Exception {
        // Sub-departments come before the users of the department itself.
        JsonNode finance = json(get(URL + "getUserSelectList").param("currentTab", "dept").param("nodeType", "dept").param("id", "dept-finance"));
        assertEquals("[dept-audit, u-zhang, u-li, u-wang]", fields(finance, "id"));
        assertEquals("财务部", finance.get(1).path("attributes").path("deptname").asText());
        // a file secret level leaves the users of a lower level out
        assertEquals("[dept-audit, u-zhang]", fields(json(get(URL + "getUserSelectList").param("currentTab", "dept")
                .param("nodeType", "dept").param("id", "dept-finance").param("fileSecretLevel", "3")), "id"));
        // a user secret level gives the whole tree at once, without the users above it
        JsonNode levelTwo = json(get(URL + "getUserSelectList").param("currentTab", "dept").param("secretLevel", "2"));
        // The whole tree comes back in one reply, so users() walks every level and lists the ids
        // in depth-first order.
        assertEquals("[u-chen, u-sun, u-zhao, u-li, u-wang]", users(levelTwo).toString());

        // At the top, the position tab lists positions from both orgs, including pos-sales of
        // org-east.
        assertEquals("[pos-director, pos-manager, pos-clerk, pos-sales]",
                fields(json(get(URL + "getUserSelectList").param("currentTab", "position")), "id"));
        JsonNode managers = json(get(URL + "getUserSelectList").param("currentTab", "position").param("nodeType", "position").param("id", "pos-manager"));
        // Each user node under a position carries its position name and its department name.
        assertEquals("[u-zhang, u-li]", fields(managers, "id"));
        assertEquals("经理", managers.get(1).path("attributes").path("positionname").asText());
        assertEquals("财务部", managers.get(1).path("attributes").path("deptname").asText());
    }

    @Test
    public void aDepartmentWithOnlySubDepartmentsOpensAndIsNamed() throws Exception {
        // The test edits the list that Directory.get() hands out and removes the first membership
        // of u-zhao, the only user listed directly under dept-audit.
        List<Map<String, String>> memberships = Directory.get().getUserDeptPositions();
        Map<String, String> zhao = Directory.members(memberships, "userId", "u-zhao").get(0);
        // The index is kept so that the finally block can put the entry back in the same place,
        // leaving the order other tests expect unchanged.
        int at = memberships.indexOf(zhao);
        memberships.remove(at);
        try {
            JsonNode finance = json(get(URL + "getUserSelectList").param("currentTab", "dept").param("nodeType", "dept").param("id", "dept-finance"));
            assertEquals("dept-audit", finance.get(0).path("id").asText());
            // dept-audit stays a parent because dept-internal remains below it.
            assertTrue(finance.get(0).path("isParent").asBoolean());
            // defaultLoadDeptId returns the department itself as a single node, with its name as
            // text and its parent department as _parentId.
            JsonNode audit = json(get(URL + "getUserSelectList").param("currentTab", "dept").param("defaultLoadDeptId", "dept-audit"));
            assertEquals("[true]", flags(audit, "isParent"));
            assertEquals("审计科", audit.get(0).path("text").asText());
            assertEquals("dept-finance", audit.get(0).path("_parentId").asText());
        } finally {
            memberships.add(at, zhao);
        }
    }

    @Test
    public void searchesUsersAndChecksTheSelectedOnes() throws Exception {
        // 李 matches u-li; the tree goes ORG_ROOT, dept-finance, u-li, and u-li is checked because
        // selectedUser names it.
        JsonNode found = json(get(URL + "searchUser").param("currentTab", "dept").param("search_text", "李").param("selectedUser", "[{\"id\":\"u-li\"}]"));
        JsonNode li = found.get(0).path("children").get(0).path("children").get(0);
        assertEquals("dept-finance", found.get(0).path("children").get(0).path("id").asText());
        assertEquals("u-li", li.path("id").asText());
        assertTrue(li.path("checked").asBoolean());
        // On the position tab the match is grouped under its position, pos-manager, instead of
        // under its departments.
        JsonNode byPosition = json(get(URL + "searchUser").param("currentTab", "position").param("search_text", "李").param("selectedUser", "[]"));
        assertEquals("[pos-manager]", fields(byPosition, "id"));
        assertEquals("[u-li]", users(byPosition).toString());

        // newSearchUser roots its answer at the org, and u-wang is the only user node found below
        // it.
        JsonNode wang = json(get(URL + "newSearchUser").param("currentTab", "dept").param("search_text", "王").param("selectedUser", "[]"));
        assertEquals("[ORG_ROOT]", fields(wang, "id"));
        assertEquals("[u-wang]", users(wang).toString());
        // no user found: the root org alone
        assertEquals("[ORG_ROOT]", fields(json(get(URL + "newSearchUser").param("currentTab", "dept").param("search_text", "无此人")
                .param("selectedUser", "[]")), "id"));
        // u-wang holds pos-clerk, so the position tab answers with that position.
        assertEquals("[pos-clerk]", fields(json(get(URL + "newSearchUser").param("currentTab", "position").param("search_text", "王")
                .param("selectedUser", "[]")), "id"));
    }

    @Test
    public void newSearchWithinADefaultOrgEndsAtThatOrg() throws Exception {
        // With defaultOrgId the tree is rooted at org-east, where u-chen belongs.
        JsonNode chen = json(get(URL + "newSearchUser").param("currentTab", "dept").param("search_text", "陈").param("defaultOrgId", "org-east")
                .param("selectedUser", "[]"));
        assertEquals("[org-east]", fields(chen, "id"));
        assertEquals("[u-chen]", users(chen).toString());
        // a user outside the org: the root org alone
        assertEquals("[ORG_ROOT]", fields(json(get(URL + "newSearchUser").param("currentTab", "dept").param("search_text", "王")
                .param("defaultOrgId", "org-east").param("selectedUser", "[]")), "id"));
    }

    @Test
    public void newSearchKeepsTheUsersUpToTheSecretLevel() throws Exception {
        // Without search text, every user up to level 1 is kept; viewSystemUser adds u-liu, who is
        // otherwise left out.
        JsonNode levelOne = json(get(URL + "newSearchUser").param("currentTab", "dept").param("secretLevel", "1").param("selectedUser", "[]"));
        assertEquals("[u-wang, u-chen]", users(levelOne).toString());
        assertEquals("[u-wang, u-chen, u-liu]", users(json(get(URL + "newSearchUser").param("currentTab", "dept").param("secretLevel", "1")
                .param("viewSystemUser", "true").param("selectedUser", "[]"))).toString());
    }

    @Test
    public void newSearchUnderADepartmentReachesItsDeepestDepartments() throws Exception {
        // u-zhao and u-sun come from the sub-departments and follow the users of dept-finance
        // itself.
        JsonNode finance = json(get(URL + "newSearchUser").param("currentTab", "dept").param("defaultLoadDeptId", "dept-finance")
                .param("selectedUser", "[]"));
        assertEquals("[dept-finance]", fields(finance, "id"));
        assertEquals("[u-zhang, u-li, u-wang, u-zhao, u-sun]", users(finance).toString());
    }

    @Test
    public void givesTheInitialUsersAndTheirPhotos() throws Exception {
        // Users keep the order given in userids, each with a department name and an org.
        JsonNode users = json(get(URL + "getInitUserInfo").param("userids", "[\"u-li\",\"u-chen\"]"));
        assertEquals("[u-li, u-chen]", fields(users, "id"));
        assertEquals("销售部", users.get(1).path("deptname").asText());
        assertEquals("org-east", users.get(1).path("orgIdentity").asText());
        // With deptids given, u-zhang's department name comes from dept-finance.
        JsonNode chosen = json(get(URL + "getInitUserInfo").param("userids", "[\"u-zhang\"]").param("deptids", "[\"dept-finance\"]"));
        assertEquals("财务部", chosen.get(0).path("deptname").asText());

        // u-zhang's photo bytes must equal the Base64-decoded stored photo; u-wang has no stored
        // photo, so the default image file is expected.
        byte[] photo = mvc.perform(get(URL + "getUserPhoto").param("userid", "u-zhang")).andReturn().getResponse().getContentAsByteArray();
        String stored = Directory.members(Directory.get().getUserPhotos(), "userId", "u-zhang").get(0).get("photo");
        assertArrayEquals(Base64.getDecoder().decode(stored), photo);
        byte[] placeholder = mvc.perform(get(URL + "getUserPhoto").param("userid", "u-wang")).andReturn().getResponse().getContentAsByteArray();
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/webapp/static/h5/common-ext/userDefault.png")), placeholder);
    }

    @Test
    public void listsPositionsRolesOrgsAndApplications() throws Exception {
        // Within the current org, 经 matches only pos-manager.
        assertEquals("[pos-manager]",
                fields(json(get(URL + "getInitPositionInfo").param("search_text", "经").param("viewScope", "currentOrg")), "id"));
        // orgId narrows the list to the position of org-east.
        assertEquals("[pos-sales]", fields(json(get(URL + "getInitPositionInfo").param("orgId", "org-east")), "id"));
        // allowAcross gives the three positions of the root org.
        assertEquals("[pos-director, pos-manager, pos-clerk]",
                fields(json(get(URL + "getInitPositionInfo").param("viewScope", "allowAcross")), "id"));

        // 管理 matches four roles, and each carries its application name.
        JsonNode roles = json(get(URL + "getInitRoleInfo").param("search_text", "管理"));
        assertEquals("[role-bpm-admin, role-platform-manager, role-system-manager, role-safety-manager]", fields(roles, "id"));
        assertEquals("流程控制台", roles.get(0).path("sysApplicationName").asText());
        // with an application: its own roles of usage 1 first, each role once
        assertEquals("[role-sales, role-bpm-admin, role-bpm-user, role-platform-manager, role-system-manager, role-safety-manager, "
                + "role-safety-auditor]", fields(json(get(URL + "getInitRoleInfo").param("appId", "bpm-console")), "id"));

        // searchOrgName is called with POST; currentOrg answers with flag success and the
        // signed-in user's org name.
        JsonNode org = json(post(URL + "searchOrgName").param("viewScope", "currentOrg"));
        assertEquals("success", org.path("flag").asText());
        assertEquals("总部", org.path("orgName").asText());
        assertEquals("华东分公司", json(post(URL + "searchOrgName").param("id", "org-east")).path("orgName").asText());
        // a multi-org is offered itself; an org that is not one gives way to the signed-in user's org
        assertEquals("[org-east]", fields(json(get(URL + "selectOrgName").param("defaultOrgId", "org-east")), "id"));

        // Without options both applications are listed; currentApp narrows the list to
        // bpm-console, and defaultAppId to the application given.
        assertEquals("[bpm-console, eform]", fields(json(get(URL + "selectAppName")), "id"));
        assertEquals("[bpm-console]", fields(json(get(URL + "selectAppName").param("appSelectType", "currentApp")), "id"));
        assertEquals("[eform]", fields(json(get(URL + "selectAppName").param("defaultAppId", "eform")), "id"));
        JsonNode across = json(get(URL + "selectAppName").param("appSelectType", "allowAcross"));
        // With allowAcross, the application node carries attribute01 "select".
        assertEquals("[bpm-console]", fields(across, "id"));
        assertEquals("select", across.get(0).path("attribute01").asText());
    }

    @Test
    public void listsUsersByPositionAndByDepartment() throws Exception {
        // viewScope currentOrg lists the positions of the current org, without pos-sales.
        assertEquals("[pos-director, pos-manager, pos-clerk]",
                fields(json(get(URL + "getUserSelectList1").param("viewScope", "currentOrg")), "id"));
        JsonNode clerks = json(get(URL + "getUserSelectList1").param("nodeType", "position").param("id", "pos-clerk"));
        // The third clerk, u-zhao, belongs to dept-audit, and that department's name is shown.
        assertEquals("[u-admin, u-wang, u-zhao, u-sun]", fields(clerks, "id"));
        assertEquals("审计科", clerks.get(2).path("attributes").path("deptname").asText());
        // ids may be comma-separated; with defaultOrgId ORG_ROOT, pos-sales of org-east is left
        // out.
        assertEquals("[pos-clerk]",
                fields(json(get(URL + "getUserSelectByPosId").param("id", "pos-clerk,pos-sales").param("defaultOrgId", "ORG_ROOT")), "id"));

        // Comma-separated departments come back in the order given; with deptLevel 2, dept-audit
        // is a leaf.
        JsonNode depts = json(get(URL + "getUserSelectByDeptId").param("id", "dept-office,dept-audit").param("deptLevel", "2"));
        assertEquals("[dept-office, dept-audit]", fields(depts, "id"));
        assertEquals("[true, false]", flags(depts, "isParent"));
        // dept-audit lists its sub-department before its user.
        assertEquals("[dept-internal, u-zhao]",
                fields(json(get(URL + "getDefaultUserSelectList").param("nodeType", "dept").param("id", "dept-audit")), "id"));
        // All users of dept-finance and its sub-departments are listed, each once.
        JsonNode finance = json(get(URL + "getuserSelectBySelectedDeptId").param("id", "dept-finance"));
        assertEquals("[u-zhang, u-li, u-wang, u-zhao, u-sun]", fields(finance, "id"));
        // the first department of u-zhang is another one
        assertEquals("dept-finance", finance.get(0).path("attributes").path("deptid").asText());
    }

    @Test
    public void threeRoleSeparationHidesTheFixedRolesAndTheirUsers() throws Exception {
        // Without the property, u-admin is listed with u-zhang under dept-office.
        assertEquals("[u-admin, u-zhang]", fields(json(get(URL + "getuserSelectBySelectedDeptId").param("id", "dept-office")), "id"));
        // The property is set for the whole JVM, so it is cleared in finally; otherwise every
        // later test would run with it.
        System.setProperty("sanyuan.enable", "true");
        try {
            // With the property on, u-admin leaves the list, and the role list keeps only
            // role-bpm-admin, role-bpm-user and role-sales, without the management and auditor
            // roles listed elsewhere.
            assertEquals("[u-zhang]", fields(json(get(URL + "getuserSelectBySelectedDeptId").param("id", "dept-office")), "id"));
            assertEquals("[role-bpm-admin, role-bpm-user, role-sales]", fields(json(get(URL + "getInitRoleInfo")), "id"));
        } finally {
            System.clearProperty("sanyuan.enable");
        }
    }

    @Test
    public void givesTheProcessNodeTreeDownToTheActivities() throws Exception {
        // Without an id the tree starts at the library node -1; these requests ask for JSON
        // through the Accept header.
        assertEquals("[-1]", fields(json(get(URL + "getProcessNodeTree1").accept(MediaType.APPLICATION_JSON)), "id"));
        assertEquals("[cat-hr, cat-doc]", fields(json(get(URL + "getProcessNodeTree1").param("id", "cat-office").param("nodeType", "catalog")
                .accept(MediaType.APPLICATION_JSON)), "id"));
        // the last version of each process of the catalog
        JsonNode hr = json(get(URL + "getProcessNodeTree1").param("id", "cat-hr").param("nodeType", "catalog").accept(MediaType.APPLICATION_JSON));
        // Of leave-1 and leave-2, only leave-2 is returned, under its process name.
        assertEquals("[leave-2]", fields(hr, "id"));
        assertEquals("请假流程", hr.get(0).path("name").asText());
        JsonNode activities = json(get(URL + "getProcessNodeTree1").param("id", "leave-2").param("nodeType", "process")
                .accept(MediaType.APPLICATION_JSON));
        // Activity ids join the process id and the activity name with an underscore; the fourth
        // node is the leader approval.
        assertEquals("leave-2_leaderApprove", activities.get(3).path("id").asText());
        assertEquals("领导审批", activities.get(3).path("name").asText());
        assertEquals("processNode", activities.get(3).path("nodeType").asText());
    }

    private static String flags(JsonNode nodes, String name) {
        List<Boolean> flags = new ArrayList<Boolean>();
        for (JsonNode node : nodes) {
            // asBoolean reads a missing field as false, so a node without the flag counts as not
            // set.
            flags.add(node.path(name).asBoolean());
        }
        return flags.toString();
    }

    /** The ids of the user nodes of a tree, depth first, each once. */
    private static List<String> users(JsonNode nodes) {
        List<String> users = new ArrayList<String>();
        for (JsonNode node : nodes) {
            // A user that appears under several departments is listed only at its first place.
            if ("user".equals(node.path("nodeType").asText()) && !users.contains(node.path("id").asText())) {
                users.add(node.path("id").asText());
            }
            // Children are visited right after their parent; a missing children field is a missing
            // node, which iterates as empty and ends the recursion.
            for (String user : users(node.path("children"))) {
                if (!users.contains(user)) {
                    users.add(user);
                }
            }
        }
        return users;
    }
}
