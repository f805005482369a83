/*
 * Part of the BPM service stand-in: the top-10 rankings by department (ProcessDeptAnalysis),
 * position (ProcessPositionAnalysis) or user (ProcessUserAnalysis) over the stored tasks and
 * instances: tasks done, tasks still to do, average time to do a task, and instances started, in
 * the dates given (dto2, dto3); the user ranking within a department (dto4) and position (dto5).
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class RankingResource {

    private static final int TOP = 10;

    /** dept, position or user: the field names of the ranked rows (deptid, deptname, ...). */
    private final String kind;
    private final Function<ObjectNode, String> taskKey;
    private final Function<ObjectNode, String> instanceKey;

    /** Ranks the tasks and the instances by the keys given for each (the key of the kind). */
    public RankingResource(String kind, Function<ObjectNode, String> taskKey, Function<ObjectNode, String> instanceKey) {
        this.kind = kind;
        this.taskKey = taskKey;
        this.instanceKey = instanceKey;
    }

    /** Tasks done in the dates, by their number. */
    public Object getTodoCompleteTop10(JsonNode args) {
        return Records.rank(tasks(args, "completed", "endTime"), kind, taskKey, "createTime", "endTime", "num", TOP);
    }

    /** Tasks created in the dates and still to do, by their number. */
    public Object getTodoStockTop10(JsonNode args) {
        return Records.rank(tasks(args, "open", "createTime"), kind, taskKey, "createTime", "endTime", "num", TOP);
    }

    /** Tasks done in the dates, by their average time from creation to completion. */
    public Object getTodoCompleteAverageTimeTop10(JsonNode args) {
        return Records.rank(tasks(args, "completed", "endTime"), kind, taskKey, "createTime", "endTime", "duration",
                TOP);
    }

    /** Instances started in the dates, by their number. */
    public Object getStartNumTop10(JsonNode args) {
        List<ObjectNode> instances = new ArrayList<ObjectNode>();
        for (ObjectNode instance : Store.rows("processInstances")) {
            if (Records.within(instance, "startTime", args.path("dto2"), args.path("dto3"))
                    && Records.matches(instance, "deptId", args.path("dto4"))
                    && (args.path("dto5").asText().isEmpty()
                            || args.path("dto5").asText().equals(Records.starterPosition(instance)))) {
                instances.add(instance);
            }
        }
        return Records.rank(instances, kind, instanceKey, "startTime", "endTime", "num", TOP);
    }

    private static List<ObjectNode> tasks(JsonNode args, String state, String time) {
        List<ObjectNode> tasks = new ArrayList<ObjectNode>();
        for (ObjectNode task : Store.where("tasks", "state", state)) {
            if (Records.within(task, time, args.path("dto2"), args.path("dto3"))
                    && Records.matches(task, "deptId", args.path("dto4"))
                    && Records.matches(task, "positionId", args.path("dto5"))) {
                tasks.add(task);
            }
        }
        return tasks;
    }
}
