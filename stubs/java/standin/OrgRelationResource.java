/*
 * Part of the BPM service stand-in: the organisations a process key is related to (reform/
 * findOrgIdbyKey), those of its deployed definitions and those it is shared with.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashSet;
import java.util.Set;

public class OrgRelationResource {

    /** A QueryRespBean of the relations of the key (a bare text) to each org. */
    public Object findOrgIdbyKey(JsonNode key) {
        Set<String> orgIds = new LinkedHashSet<String>();
        for (ObjectNode definition : Store.where("processDefinitions", "key", key.asText())) {
            orgIds.add(definition.path("orgIdentity").asText());
        }
        for (ObjectNode relation : Store.where("catalogProcessRelations", "bpm_process_key_", key.asText())) {
            orgIds.add(relation.path("orgId").asText());
        }
        ObjectNode answer = Store.JSON.createObjectNode();
        ArrayNode relations = answer.putArray("result");
        for (String orgId : orgIds) {
            relations.addObject().put("bpm_process_key_", key.asText()).put("orgId", orgId);
        }
        return answer;
    }
}
