/*
 * Part of the BPM service stand-in: the user analysis's task list over the stored tasks, and the
 * warning settings (ProcessUserAnalysis, beside its ranking), kept in the table processWarings.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserAnalysisResource {

    /** The tasks of a department, position, user and state, created in the dates. */
    public Object getProcessTodoListByPage(JsonNode args) {
        JsonNode filter = args.path("dto2");
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (ObjectNode task : Store.rows("tasks")) {
            if (Records.matches(task, "deptId", filter.path("deptId"))
                    && Records.matches(task, "positionId", filter.path("positionId"))
                    && Records.matches(task, "assigneeId", filter.path("userId"))
                    && Records.matches(task, "state", filter.path("state"))
                    && Records.within(task, "createTime", filter.path("startDate"), filter.path("endDate"))) {
                rows.add(Records.task(task));
            }
        }
        return Records.list(rows, args.path("dto1"));
    }

    /** Stores a new setting under the dbid it comes with, and answers that dbid. */
    public Object insertProcessWaring(JsonNode args) {
        return Store.save("processWarings", "dbid", args.path("dto1")).path("dbid").asText();
    }

    public Object updateProcessWaring(JsonNode args) {
        Store.get("processWarings", "dbid", args.path("dto1").path("dbid").asText());
        return insertProcessWaring(args);
    }

    public Object deleteProcessWaring(JsonNode args) {
        Store.delete("processWarings", "dbid", Collections.singletonList(args.path("dto1").path("dbid").asText()));
        return null;
    }

    /** The setting of a warning type, or none. */
    public Object getProcessWaring(JsonNode args) {
        return Store.find("processWarings", "waringType", args.path("dto1").path("waringType").asText());
    }
}
