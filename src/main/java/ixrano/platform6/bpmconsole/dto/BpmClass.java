/*
 * Serializable bean for one registered listener class; its fields start null and each setter
 * stores its argument unchanged.
 */
package ixrano.platform6.bpmconsole.dto;

import java.io.Serializable;

/**
 * 事件注册：a listener class registered for one registration type, offered to the designer.
 */
public class BpmClass implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * 事件名称
     */
    private String name;
    /**
     * 实现类
     */
    private String className;
    /**
     * 注册类型
     */
    private String type;
    /**
     * 排序
     */
    private Integer orderBy;
    private String remark;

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

    public String getClassName() {
        return className;
    }

    /**
     * The class is named only as text here; nothing in this bean loads it or checks that it
     * exists.
     */
    public void setClassName(String className) {
        this.className = className;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getOrderBy() {
        return orderBy;
    }

    /**
     * orderBy is an Integer, so it may be null; this class does no sorting by it.
     */
    public void setOrderBy(Integer orderBy) {
        this.orderBy = orderBy;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
