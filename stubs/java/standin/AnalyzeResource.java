/*
 * Part of the BPM service stand-in: the analytics boards (bpmAnalyze). A board ranks the given
 * processes, positions or orgs by their stored records inside the time condition: the statistics
 * boards take the records started in it and rank by their count, the effective boards take those
 * ended in it and rank by their average duration.
 */
package standin;

import ixrano.platform6.api.sysuser.Directory;
import ixrano.platform6.api.sysuser.dto.SysDept;
import ixrano.platform6.api.sysuser.dto.SysOrg;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

public class AnalyzeResource {

    public Object getBpmBankStatics(JsonNode args) {
        return board(Subject.PROCESS, args.path("dto1"), args.path("dto2"), args.path("dto3"), "startTime", "count");
    }

    public Object getBpmEffectiveBoard(JsonNode args) {
        return board(Subject.PROCESS, args.path("dto1"), args.path("dto2"), args.path("dto3"), "endTime", "duration");
    }

    public Object getPositionBankStatics(JsonNode args) {
        return board(Subject.POSITION, args.path("dto1"), null, args.path("dto2"), "createTime", "count");
    }

    public Object getPositionEffectiveBoard(JsonNode args) {
        return board(Subject.POSITION, args.path("dto1"), null, args.path("dto2"), "endTime", "duration");
    }

    public Object getOrgBankStatics(JsonNode args) {
        return board(Subject.ORG, args.path("dto1"), null, args.path("dto2"), "startTime", "count");
    }

    public Object getOrgEffectiveBoard(JsonNode args) {
        return board(Subject.ORG, args.path("dto1"), null, args.path("dto2"), "endTime", "duration");
    }

    /** What a board ranks: its name for an id (a fault for an unknown one), its records and their start. */
    private enum Subject {
        /** A process definition and its instances. */
        PROCESS("startTime") {
            String name(String id) {
                return Store.get("processDefinitions", "id", id).path("name").asText();
            }

            List<ObjectNode> records(String id) {
                return Store.where("processInstances", "pdId", id);
            }
        },
        /** A position and the tasks done at it. */
        POSITION("createTime") {
            String name(String id) {
                String name = Records.name("position", id);
                if (name == null) {
                    throw new Fault("404", "no position " + id);
                }
                return name;
            }

            List<ObjectNode> records(String id) {
                return Store.where("tasks", "positionId", id);
            }
        },
        /** An org and the instances started in its departments. */
        ORG("startTime") {
            String name(String id) {
                return org(id).getOrgName();
            }

            List<ObjectNode> records(String id) {
                List<ObjectNode> instances = new ArrayList<ObjectNode>();
                for (ObjectNode instance : Store.rows("processInstances")) {
                    SysDept dept = Directory.dept(instance.path("deptId").asText());
                    if (dept != null && org(id).getOrgIdentity().equals(dept.getOrgIdentity())) {
                        instances.add(instance);
                    }
                }
                return instances;
            }

            private SysOrg org(String id) {
                SysOrg org = Directory.org(id);
                if (org == null) {
                    throw new Fault("404", "no org " + id);
                }
                return org;
            }
        };

        final String startField;

        Subject(String startField) {
            this.startField = startField;
        }

        abstract String name(String id);

        abstract List<ObjectNode> records(String id);
    }

    /** The points of the ids, named by the names posted beside them or else by their own, ranked. */
    private static List<ObjectNode> board(Subject subject, JsonNode ids, JsonNode names, JsonNode condition, String timeField,
            String rankField) {
        List<ObjectNode> points = new ArrayList<ObjectNode>();
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i).asText();
            String name = subject.name(id);
            points.add(point(id, names == null ? name : names.path(i).asText(name), subject.records(id), subject.startField,
                    timeField, condition));
        }
        Store.sort(points, rankField, "desc");
        return points;
    }

    /**
     * One point of a board: how many records have their time field inside the condition (begin
     * included, end excluded, a missing one open), and the average hours from start to end of
     * those of them that ended.
     */
    private static ObjectNode point(String id, String name, List<ObjectNode> records, String startField, String timeField,
            JsonNode condition) {
        int count = 0;
        int ended = 0;
        long total = 0;
        for (ObjectNode record : records) {
            long time = record.path(timeField).asLong();
            if (record.path(timeField).isNumber() && time >= condition.path("beginTime").asLong(Long.MIN_VALUE)
                    && time < condition.path("endTime").asLong(Long.MAX_VALUE)) {
                count++;
                if (record.path("endTime").isNumber()) {
                    ended++;
                    total += record.path("endTime").asLong() - record.path(startField).asLong();
                }
            }
        }
        return Store.JSON.createObjectNode().put("id", id).put("name", name).put("count", count)
                .put("duration", ended == 0 ? 0 : Math.round(total / ended / 36000.0) / 100.0);
    }
}
