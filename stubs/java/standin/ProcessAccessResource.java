/*
 * Part of the BPM service stand-in: who may start the processes of a deployment (ProcessAccess),
 * one record a target.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProcessAccessResource {

    /** One page (the Paging of dto1) of the rights of the deployment and target type in dto2. */
    public Object getBpmAccessListByPage(JsonNode args) {
        JsonNode filter = args.path("dto2");
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (ObjectNode row : Store.rows("processAccess")) {
            if (Records.matches(row, "deployment_", filter.path("deployment"))
                    && Records.matches(row, "targettype_", filter.path("targetType"))) {
                rows.add(row);
            }
        }
        return Records.list(rows, args.path("dto1"));
    }

    /** Answers the new right's id. */
    public Object insertBpmAccess(JsonNode args) {
        ((ObjectNode) args.path("dto1")).remove("dbid_");
        return Store.save("processAccess", "dbid_", args.path("dto1")).path("dbid_").asText();
    }

    public Object deleteBpmAccessById(JsonNode args) {
        Store.delete("processAccess", "dbid_", Collections.singletonList(args.path("dto1").asText()));
        return true;
    }
}
