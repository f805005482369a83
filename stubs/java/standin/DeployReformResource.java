/*
 * Part of the BPM service stand-in: deployment management (reform), the calls of the console's
 * DeployService. Catalogs, models and deployments are the ones processPublishManage and
 * bpmOperate keep (catalogs, processModels, processDefinitions); the processes shared with other
 * orgs are kept in catalogProcessRelations.
 */
package standin;

import ixrano.platform6.api.sysuser.Directory;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeployReformResource {

    /**
     * The models of the catalog dto1: its processes at their last version, then its undeployed
     * models; those in the state dto2 if one is given.
     */
    public Object getFlowFileModels(JsonNode args) {
        List<ObjectNode> models = new ArrayList<ObjectNode>();
        for (ObjectNode model : flowFileModels()) {
            if (model.path("catalogId").asText().equals(args.path("dto1").asText())
                    && Records.matches(model, "state", args.path("dto2"))) {
                models.add(model);
            }
        }
        return models;
    }

    /**
     * One page (dto1.pageParameter) of the models of the catalog (dto1.searchParams.catalogId, all
     * when empty) whose other fields contain the texts searched for. The order dto2 stays empty:
     * the console looks its column up in TaskInfo, which has none.
     */
    public Object searchFlowModelByPage(JsonNode args) {
        List<ObjectNode> rows = Records.matching(flowFileModels(), args.path("dto1").path("searchParams"),
                (model, field) -> "catalogId".equals(field.getKey())
                        ? Records.matches(model, "catalogId", field.getValue())
                        : model.path(field.getKey()).asText().contains(field.getValue().asText()));
        ObjectNode pageParameter = ((ObjectNode) args.path("dto1").path("pageParameter")).put("totalCount", rows.size());
        ObjectNode answer = Store.JSON.createObjectNode().putPOJO("result",
                Store.page(rows, pageParameter.path("page").asInt(1), pageParameter.path("rows").asInt(10)));
        answer.set("pageParameter", pageParameter);
        return answer;
    }

    /** The processes deployed in the catalog dto1, each at its last version. */
    public Object getDeployedFlowFileLastVer(JsonNode args) {
        List<ObjectNode> models = new ArrayList<ObjectNode>();
        for (ObjectNode model : lastVersions()) {
            if (model.path("catalogId").asText().equals(args.path("dto1").asText())) {
                models.add(model);
            }
        }
        return models;
    }

    /** Deploys the model dto1 as deployer dto2, as bpmOperate/doDeploy does. */
    public Object deployFlow(JsonNode args) {
        return new DeployOperateResource().doDeploy(args);
    }

    public Object getFlowTypeById(JsonNode args) {
        return flowType(Store.get("catalogs", "id", args.path("dto1").asText()));
    }

    /** Deletes the model dto1, which must not be deployed since it was last saved. */
    public Object delUnDeployedFlowById(JsonNode args) {
        String id = args.path("dto1").asText();
        if (Store.get("processModels", "id", id).has("deploymentId")) {
            throw new Fault("400", "model " + id + " is deployed");
        }
        Store.delete("processModels", "id", Collections.singletonList(id));
        return null;
    }

    /** The catalog dto1 and those above it, up to the top one. */
    public Object getLocationById(JsonNode args) {
        List<ObjectNode> location = new ArrayList<ObjectNode>();
        ObjectNode catalog = Store.get("catalogs", "id", args.path("dto1").asText());
        for (; catalog != null; catalog = Store.find("catalogs", "id", catalog.path("parentId").asText())) {
            location.add(flowType(catalog));
        }
        return location;
    }

    public Object insertProcessCatalog(JsonNode args) {
        return new ProcessPublishResource().insertProcessCatalog(args);
    }

    public Object deleteProcessCatalogById(JsonNode args) {
        return new ProcessPublishResource().deleteProcessCatalogById(args);
    }

    public Object updateProcessCatalog(JsonNode args) {
        return new ProcessPublishResource().updateProcessCatalog(args);
    }

    /** Gives the definitions of the deployment dto1 the roles dto2 (comma-separated ids). */
    public Object setFlowModelPermission(JsonNode args) {
        return ProcessPublishResource.setOnDeployment(args, "permission");
    }

    /** Gives the definitions of the deployment dto1 the order dto2. */
    public Object setFlowModelOrder(JsonNode args) {
        return ProcessPublishResource.setOnDeployment(args, "order");
    }

    public Object getAllCatalog(JsonNode args) {
        List<ObjectNode> catalogs = new ArrayList<ObjectNode>();
        for (ObjectNode catalog : Store.rows("catalogs")) {
            catalogs.add(flowType(catalog));
        }
        return catalogs;
    }

    /** The activities of the definition whose id is posted as a bare text. */
    public Object getActivityList(JsonNode pdId) {
        return new IdeaStyleResource().getActivityList(Store.JSON.createObjectNode().set("dto1", pdId));
    }

    /**
     * Shares the process of a key (bpm_process_key_) with an org (bussiness_catalog_dbid_, kept as
     * orgId too).
     */
    public Object saveBpm(JsonNode relation) {
        String orgId = relation.path("bussiness_catalog_dbid_").asText();
        if (Directory.org(orgId) == null) {
            throw new Fault("404", "no org " + orgId);
        }
        Store.save("catalogProcessRelations", "dbid_", ((ObjectNode) relation).put("orgId", orgId));
        return null;
    }

    /** A QueryRespBean of the relations of the org dto1 and the key dto2. */
    public Object findBpm(JsonNode args) {
        return Store.JSON.createObjectNode().putPOJO("result", relations(args));
    }

    /** Stops sharing the key dto2 with the org dto1. */
    public Object delBpm(JsonNode args) {
        List<String> ids = new ArrayList<String>();
        for (ObjectNode relation : relations(args)) {
            ids.add(relation.path("dbid_").asText());
        }
        if (ids.isEmpty()) {
            throw new Fault("404", "no relation of org " + args.path("dto1").asText() + " and key "
                    + args.path("dto2").asText());
        }
        Store.delete("catalogProcessRelations", "dbid_", ids);
        return null;
    }

    /** The number after the highest order of the catalogs. */
    public Object getCatalogLastNumber(JsonNode none) {
        int last = 0;
        for (ObjectNode catalog : Store.rows("catalogs")) {
            last = Math.max(last, catalog.path("orderBy").asInt());
        }
        return String.valueOf(last + 1);
    }

    /**
     * Every process at its last version (type "2"), then every undeployed model (type "1"),
     * as FlowFileModel rows.
     */
    private static List<ObjectNode> flowFileModels() {
        List<ObjectNode> models = lastVersions();
        for (ObjectNode model : Store.rows("processModels")) {
            if (!model.has("deploymentId")) {
                models.add(Store.JSON.createObjectNode().put("id", model.path("id").asText())
                        .put("key", model.path("key").asText()).put("name", model.path("name").asText())
                        .put("type", "1").put("catalogId", model.path("catalogId").asText()));
            }
        }
        return models;
    }

    /**
     * The highest version of each key, as FlowFileModel rows with the deployer, date (epoch ms),
     * roles and order.
     */
    private static List<ObjectNode> lastVersions() {
        Map<String, ObjectNode> last = new LinkedHashMap<String, ObjectNode>();
        for (ObjectNode definition : Store.rows("processDefinitions")) {
            ObjectNode known = last.get(definition.path("key").asText());
            if (known == null || known.path("version").asInt() < definition.path("version").asInt()) {
                last.put(definition.path("key").asText(), definition);
            }
        }
        List<ObjectNode> models = new ArrayList<ObjectNode>();
        for (ObjectNode definition : last.values()) {
            ObjectNode model = Store.JSON.createObjectNode().put("pdId", definition.path("id").asText())
                    .put("key", definition.path("key").asText()).put("name", definition.path("name").asText())
                    .put("type", "2").put("catalogId", definition.path("catalogId").asText())
                    .put("deployer", definition.path("deployerId").asText())
                    .put("deployDate", definition.path("deployTime").asText())
                    .put("deploymentId", definition.path("deploymentId").asText())
                    .put("state", definition.path("state").asText());
            for (String field : new String[] {"permission", "order", "forbidManualStart"}) {
                if (definition.has(field)) {
                    model.put(field, definition.path(field).asText());
                }
            }
            models.add(model);
        }
        return models;
    }

    /** A catalog as a FlowTypeModel node: whether it has catalogs under it. */
    private static ObjectNode flowType(ObjectNode catalog) {
        return Records.catalogNode(catalog, !Store.where("catalogs", "parentId", catalog.path("id").asText()).isEmpty());
    }

    /** The relations of the org dto1 and the key dto2. */
    private static List<ObjectNode> relations(JsonNode args) {
        List<ObjectNode> relations = new ArrayList<ObjectNode>();
        for (ObjectNode relation : Store.where("catalogProcessRelations", "orgId", args.path("dto1").asText())) {
            if (relation.path("bpm_process_key_").asText().equals(args.path("dto2").asText())) {
                relations.add(relation);
            }
        }
        return relations;
    }
}
