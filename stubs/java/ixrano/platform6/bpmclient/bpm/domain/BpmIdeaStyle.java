/*
 * Stand-in for the BPM client library's opinion style: how the opinions given at one activity of
 * a process definition are shown.
 */
package ixrano.platform6.bpmclient.bpm.domain;

public class BpmIdeaStyle {

    private String id;
    private String pdId;
    private String activityName;
    private String styleContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPdId() {
        return pdId;
    }

    public void setPdId(String pdId) {
        this.pdId = pdId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getStyleContent() {
        return styleContent;
    }

    public void setStyleContent(String styleContent) {
        this.styleContent = styleContent;
    }
}
