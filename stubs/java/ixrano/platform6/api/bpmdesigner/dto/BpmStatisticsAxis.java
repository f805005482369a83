/*
 * Stand-in for the platform library's DTO of one point of an analytics board: a process, position
 * or org, how many of its records lie in the time range, and their average duration in hours.
 */
package ixrano.platform6.api.bpmdesigner.dto;

import java.io.Serializable;

public class BpmStatisticsAxis implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private int count;
    private double duration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }
}
