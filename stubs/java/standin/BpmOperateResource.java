/*
 * Part of the BPM service stand-in: the engine's operations on instances (bpmOperate): start,
 * suspend, resume, end, and withdrawing assignees, changing the stored instances, steps and
 * tasks.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

public class BpmOperateResource {

    public Object suspend(JsonNode args) {
        return changeState(args.path("dto1").asText(), "suspended");
    }

    public Object resume(JsonNode args) {
        return changeState(args.path("dto1").asText(), "active");
    }

    /** Ends the instance (dto1) now, with its open tasks and steps. */
    public Object endProcessInstance(JsonNode args) {
        ObjectNode instance = changeState(args.path("dto1").asText(), "ended");
        long now = System.currentTimeMillis();
        instance.put("endTime", now);
        for (ObjectNode task : Store.where("tasks", "instanceId", instance.path("id").asText())) {
            if ("open".equals(task.path("state").asText())) {
                task.put("state", "completed").put("endTime", now);
            }
        }
        for (ObjectNode activity : Store.where("activityInstances", "instanceId", instance.path("id").asText())) {
            if (!activity.has("endTime")) {
                activity.put("endTime", now);
            }
        }
        return null;
    }

    /**
     * Starts an instance of the definition (dto1) for the user (dto3) of the department (dto4)
     * with the variables (dto5; "id" is its entry, "title" its title): its start step, and its
     * first task step with a task for the starter. Answers the new instance's id.
     */
    public Object startProcessInstanceById(JsonNode args) {
        ObjectNode definition = Store.get("processDefinitions", "id", args.path("dto1").asText());
        JsonNode variables = args.path("dto5");
        long now = System.currentTimeMillis();
        ObjectNode instance = Store.table("processInstances").addObject().put("id", Store.newId())
                .put("pdId", definition.path("id").asText())
                .put("title", variables.path("title").asText(definition.path("name").asText()))
                .put("entryId", variables.path("id").asText()).put("starterId", args.path("dto3").asText())
                .put("deptId", args.path("dto4").asText()).put("state", "active").put("startTime", now);
        instance.set("variables", variables);
        for (JsonNode activity : definition.path("activities")) {
            String type = activity.path("type").asText();
            ObjectNode step = Store.table("activityInstances").addObject().put("id", Store.newId())
                    .put("instanceId", instance.path("id").asText()).put("executionId", instance.path("id").asText())
                    .put("pdId", definition.path("id").asText()).put("activityName", activity.path("name").asText())
                    .put("activityAlias", activity.path("alias").asText()).put("activityType", type)
                    .put("startTime", now);
            if (!"task".equals(type)) {
                step.put("endTime", now);
                continue;
            }
            Store.table("tasks").addObject().put("id", Store.newId()).put("instanceId", instance.path("id").asText())
                    .put("executionId", instance.path("id").asText()).put("pdId", definition.path("id").asText())
                    .put("activityName", activity.path("name").asText())
                    .put("activityAlias", activity.path("alias").asText())
                    .put("assigneeId", instance.path("starterId").asText()).put("deptId", instance.path("deptId").asText())
                    .put("positionId", Records.starterPosition(instance)).put("createTime", now).put("state", "open");
            break;
        }
        return instance.path("id").asText();
    }

    /** Removes the open tasks of the users (dto2) on the execution (dto1) of the instance (dto8). */
    public Object withdrawActAssignee(JsonNode args) {
        List<String> users = new ArrayList<String>();
        for (JsonNode user : args.path("dto2")) {
            users.add(user.asText());
        }
        List<String> withdrawn = new ArrayList<String>();
        for (ObjectNode task : Store.where("tasks", "executionId", args.path("dto1").asText())) {
            if ("open".equals(task.path("state").asText()) && Records.matches(task, "instanceId", args.path("dto8"))
                    && users.contains(task.path("assigneeId").asText())) {
                withdrawn.add(task.path("id").asText());
            }
        }
        Store.remove("tasks", "id", withdrawn);
        return null;
    }

    /** Sets the state of a running instance. */
    private static ObjectNode changeState(String id, String state) {
        ObjectNode instance = Store.get("processInstances", "id", id);
        if ("ended".equals(instance.path("state").asText())) {
            throw new Fault("400", "instance " + id + " has ended");
        }
        return instance.put("state", state);
    }
}
