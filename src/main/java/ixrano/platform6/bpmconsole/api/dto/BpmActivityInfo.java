package ixrano.platform6.bpmconsole.api.dto;

/**
 * One activity of a process definition: its name in the definition, the alias shown to users and
 * its type (start, task, auto or end).
 */
public class BpmActivityInfo {

    private String activityName;
    private String activityAlias;
    private String activityType;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityAlias() {
        return activityAlias;
    }

    public void setActivityAlias(String activityAlias) {
        this.activityAlias = activityAlias;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }
}
