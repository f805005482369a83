/*
 * Tests the deploy controller under /bpm/deploy/, first on its catalogs and then on process
 * models. Catalogs are added, renamed, located and deleted. Models are written straight into
 * Store, then deployed, given a state, permissions, order and a manual-start flag, shared with an
 * org, searched, and deleted. addCatalog and addModel create items with unique names or keys. Each
 * model test makes its own catalog under cat-office, so lists filtered by that catalog hold only
 * that test's models. Requests go through mvc, and answers are read with json and fields from
 * ConsoleTest.
 */
package ixrano.platform6.bpmreform.bpmdeploy.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ixrano.platform6.ConsoleTest;
import ixrano.platform6.bpmreform.bpmdeploy.dto.FlowTypeModel;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.UUID;

import org.junit.Test;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.web.servlet.ModelAndView;

import standin.Store;

public class DeployActionTest extends ConsoleTest {

    private static final String URL = "/bpm/deploy/";

    @Test
    public void addsEditsLocatesAndDeletesCatalogs() throws Exception {
        // The root call lists "-1" followed by the seeded catalogs; startsWith allows for catalogs
        // that other tests add.
        String tree = fields(json(post(URL + "getFlowTypeTree").param("id", "root")), "id");
        assertTrue(tree, tree.startsWith("[-1, cat-office, cat-finance"));
        // Adding a catalog whose orderBy equals this answer raises the answer by one: for example,
        // 5 becomes 6 once "top" is added with orderBy 5.
        int number = json(post(URL + "getCatalogLastNumber")).asInt();
        String top = addCatalog("-1", "top", number);
        assertEquals(number + 1, json(post(URL + "getCatalogLastNumber")).asInt());
        // "sub" is nested in "top", so "top" can be tested as a catalog that has children.
        String sub = addCatalog(top, "sub", 1);
        // subEditFlowType takes the whole catalog as JSON, parentId included, and answers result 1
        // on success.
        assertEquals(1, json(post(URL + "subEditFlowType").param("data",
                "{\"id\":\"" + sub + "\",\"parentId\":\"" + top + "\",\"name\":\"sub 2\"}")).path("result").asInt());

        ModelAndView edit = mvc.perform(post(URL + "editFlowType").param("id", sub)).andReturn().getModelAndView();
        assertEquals("sub 2", ((FlowTypeModel) edit.getModel().get("flowType")).getName());
        // The location joins the catalog names from the top down with "-", so a rename shows up
        // here.
        assertEquals("top-sub 2", json(post(URL + "getLocationById").param("id", sub)).path("location").asText());
        ModelAndView add = mvc.perform(post(URL + "addFlowModel").param("selectedNodeId", sub)).andReturn().getModelAndView();
        // Here the location is prefixed with the library's own name.
        assertEquals("流程库-top-sub 2", add.getModel().get("location"));
        // no model goes directly under a catalog of the library
        assertEquals("no", text(post(URL + "judgeBpmModel").param("selectedNodeId", top)));
        // Unlike "top", the nested catalog accepts a model.
        assertEquals("yes", text(post(URL + "judgeBpmModel").param("selectedNodeId", sub)));

        // "top" can't be deleted while "sub" is in it, so the order of these deletions matters.
        assertEquals("notEmpty", json(post(URL + "deleteFlowType").param("id", top)).path("result").asText());
        assertEquals("ok", json(post(URL + "deleteFlowType").param("id", sub)).path("result").asText());
        assertEquals("ok", json(post(URL + "deleteFlowType").param("id", top)).path("result").asText());
    }

    @Test
    public void deploysAModelAndSetsItsStatePermissionOrderAndManualStart() throws Exception {
        String catalog = addCatalog("cat-office", "models", 1);
        String key = addModel(catalog, "报销");
        // One call answers the catalog's undeployed models and its deployed ones as separate
        // lists.
        JsonNode lists = json(post(URL + "getPrcessPublishByPage").param("selectedNodeId", catalog));
        assertEquals(key, lists.path("unDeployedList").get(0).path("key").asText());
        assertEquals(0, lists.path("deployedList").size());

        // deployFlow takes the stored model id, "model-" plus the key as addModel writes it, and
        // answers an empty JSON array or object on success.
        assertEquals(0, json(post(URL + "deployFlow").param("id", "model-" + key)).size());
        JsonNode deployed = json(post(URL + "getDeployedFlowFileLastVer").param("selectedNodeId", catalog)).path("deployedList").get(0);
        // The first deployment of a key gets the process definition id key + "-1".
        assertEquals(key + "-1", deployed.path("pdId").asText());
        assertEquals("张伟", deployed.path("deployer").asText());
        // The deploy date is today's date in ISO form, as LocalDate prints it.
        assertEquals(LocalDate.now().toString(), deployed.path("deployDate").asText());
        String deploymentId = deployed.path("deploymentId").asText();
        // The node tree of a process definition lists the activities by alias, in the order
        // addModel stored them.
        assertEquals("[开始, 审批, 结束]", fields(json(post(URL + "getProcessNodeTree").param("id", key + "-1")
                .param("nodeType", "process")), "name"));

        set("setFlowModelPermission", deploymentId, "permission", "role-bpm-admin,role-sales");
        set("setFlowModelOrder", deploymentId, "order", "4");
        // isFlag "suspended" suspends the deployed template, and the lists below then find it only
        // under the "suspended" state.
        assertEquals(1, json(post(URL + "startOrSuspendedProcessTemplate").param("deploymentId", deploymentId)
                .param("isFlag", "suspended")).path("result").asInt());
        // forbidManualStart "1" is echoed back below on the model as "1".
        assertEquals(1, json(post(URL + "forbidOrPermitManualStart").param("deploymentId", deploymentId)
                .param("forbidManualStart", "1")).path("result").asInt());
        JsonNode model = json(post(URL + "getPrcessPublishByPage").param("selectedNodeId", catalog).param("state", "suspended"))
                .path("deployedList").get(0);
        // The permission comes back as role names, while permissionId keeps the role ids in the
        // order they were set.
        assertEquals("流程管理员,销售人员", model.path("permission").asText());
        assertEquals("role-bpm-admin,role-sales", model.path("permissionId").asText());
        assertEquals("4", model.path("order").asText());
        assertEquals("1", model.path("forbidManualStart").asText());
        assertEquals("总部", model.path("orgName").asText());
        assertEquals(0, json(post(URL + "getPrcessPublishByPage").param("selectedNodeId", catalog).param("state", "active"))
                .path("deployedList").size());
        // Given a catalog id, the node tree lists the deployed definitions of that catalog by
        // pdId.
        assertEquals("[" + key + "-1]", fields(json(post(URL + "getProcessNodeTree").param("id", catalog)), "id"));
    }

    @Test
    public void answersTheErrorWhenTheServiceRefusesAPermission() throws Exception {
        JsonNode answer = json(post(URL + "setFlowModelPermission").param("deploymentId", "no-such-deployment")
                .param("permission", "role-sales"));
        // When the service refuses, the answer is result "2" together with the service's message.
        assertEquals("2", answer.path("result").asText());
        assertEquals("no deployment no-such-deployment", answer.path("error").asText());
    }

    @Test
    public void deletesOnlyAModelNotDeployed() throws Exception {
        String catalog = addCatalog("cat-office", "deletes", 1);
        String kept = addModel(catalog, "kept");
        String deleted = addModel(catalog, "deleted");
        json(post(URL + "deployFlow").param("id", "model-" + kept));
        // delUnDeployedFlowById answers "1" for an undeployed model and "2" for a deployed one,
        // which it keeps.
        assertEquals("1", json(post(URL + "delUnDeployedFlowById").param("id", "model-" + deleted)).path("result").asText());
        assertEquals("2", json(post(URL + "delUnDeployedFlowById").param("id", "model-" + kept)).path("result").asText());
        JsonNode lists = json(post(URL + "getPrcessPublishByPage").param("selectedNodeId", catalog));
        assertEquals(0, lists.path("unDeployedList").size());
        assertEquals(kept, lists.path("deployedList").get(0).path("key").asText());
    }

    @Test
    public void sharesAProcessWithAnOrgOnce() throws Exception {
        // the session's org and the orgs not marked as multi-org are not offered
        JsonNode orgs = json(post(URL + "getOrgTree"));
        // Only org-east remains once those orgs are left out.
        assertEquals(1, orgs.size());
        assertEquals("org-east", orgs.get(0).path("id").asText());
        String catalog = addCatalog("cat-office", "shares", 1);
        String key = addModel(catalog, "shared");
        // Sharing the same key with the same org a second time answers "exist" rather than adding
        // a duplicate.
        assertEquals("success", share("saveBpm", key).path("flag").asText());
        assertEquals("exist", share("saveBpm", key).path("flag").asText());
        JsonNode model = json(post(URL + "getPrcessPublishByPage").param("selectedNodeId", catalog)).path("unDeployedList").get(0);
        // A shared, still undeployed model reports the org it is shared with.
        assertEquals("华东分公司", model.path("orgName").asText());
        assertEquals("success", share("delBpm", key).path("flag").asText());
        // Removing a share that no longer exists answers "failure".
        assertEquals("failure", share("delBpm", key).path("flag").asText());
        // Once the share is removed, the model's orgName is empty.
        assertEquals("", json(post(URL + "getPrcessPublishByPage").param("selectedNodeId", catalog)).path("unDeployedList").get(0)
                .path("orgName").asText());
    }

    @Test
    public void searchesTheModelsOfACatalogByPage() throws Exception {
        String catalog = addCatalog("cat-office", "search", 1);
        String second = addModel(catalog, "m-b");
        addModel(catalog, "m-a");
        addModel(catalog, "other");
        // keyWord {"name":"m-"} matches two of the three models; with rows=1, page 2 holds the
        // second match, giving 2 records over 2 pages.
        JsonNode page = json(post(URL + "searchFlowModelByPage").param("nodeId", catalog).param("rows", "1").param("page", "2")
                .param("keyWord", "{\"name\":\"m-\"}"));
        assertEquals(2, page.path("records").asInt());
        assertEquals(2, page.path("total").asInt());
        assertEquals("[m-a]", fields(page.path("rows"), "name"));
        // An undeployed model has no deploy date, so the field reads empty.
        assertEquals("", page.path("rows").get(0).path("deployDate").asText());

        // Deploying one match shows that the search fills in deployer and date for deployed
        // models, and that it also takes its filter as searchParam.
        json(post(URL + "deployFlow").param("id", "model-" + second));
        // the sort column is looked up in TaskInfo, which has none of these: the stored order stays
        JsonNode sorted = json(post(URL + "searchFlowModelByPage").param("nodeId", catalog).param("searchParam", "{\"name\":\"m-\"}")
                .param("sidx", "name").param("sord", "asc"));
        assertEquals("[m-b, m-a]", fields(sorted.path("rows"), "name"));
        // Row 0 is m-b, the deployed model, so it carries its deployer and today's date.
        assertEquals("张伟", sorted.path("rows").get(0).path("deployer").asText());
        assertEquals(LocalDate.now().toString(), sorted.path("rows").get(0).path("deployDate").asText());
    }

    /**
     * Adds a catalog and finds its id by scanning the parent's children for the name, so names
     * must be unique among siblings; the first match wins, and an AssertionError is thrown when
     * none matches.
     */
    private String addCatalog(String parentId, String name, int orderBy) throws Exception {
        // orderBy goes into the JSON as a bare number while the other fields are quoted strings.
        assertEquals(1, json(post(URL + "addFlowType").param("data", "{\"parentId\":\"" + parentId + "\",\"name\":\"" + name
                + "\",\"orderBy\":" + orderBy + "}")).path("result").asInt());
        for (JsonNode node : json(post(URL + "getFlowTypeTree").param("id", parentId))) {
            if (name.equals(node.path("name").asText())) {
                return node.path("id").asText();
            }
        }
        throw new AssertionError("catalog " + name + " not added");
    }

    /** Puts a model of a new key in the stand-in, as the designer saves one; answers its key. */
    private static String addModel(String catalogId, String name) {
        // The key is "k" plus the 32 hex digits of a UUID with its dashes removed.
        String key = "k" + UUID.randomUUID().toString().replace("-", "");
        // The three activities start1, approve and end1 carry the aliases that getProcessNodeTree
        // answers.
        Store.add("processModels", "{\"id\":\"model-" + key + "\",\"key\":\"" + key + "\",\"name\":\"" + name
                + "\",\"catalogId\":\"" + catalogId + "\",\"orgIdentity\":\"ORG_ROOT\",\"activities\":[{\"name\":\"start1\","
                + "\"alias\":\"开始\",\"type\":\"start\"},{\"name\":\"approve\",\"alias\":\"审批\",\"type\":\"task\"},"
                + "{\"name\":\"end1\",\"alias\":\"结束\",\"type\":\"end\"}]}");
        return key;
    }

    private void set(String operation, String deploymentId, String name, String value) throws Exception {
        // Each setting on a deployment must answer result "1".
        assertEquals("1", json(post(URL + operation).param("deploymentId", deploymentId).param(name, value)).path("result").asText());
    }

    private JsonNode share(String operation, String key) throws Exception {
        // Shares go to org-east, the one org getOrgTree offers.
        return json(post(URL + operation).param("id", "org-east").param("key", key));
    }

    private String text(RequestBuilder request) throws Exception {
        // Reads the raw body as UTF-8 for answers that are plain text rather than JSON.
        return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }
}
