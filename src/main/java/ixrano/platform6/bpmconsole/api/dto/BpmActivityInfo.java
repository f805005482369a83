package ixrano.platform6.bpmconsole.api.dto;

/**
 * An activity of a process definition: its name and its display alias.
 */
public class BpmActivityInfo {

    private String activityName;
    private String activityAlias;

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
}
