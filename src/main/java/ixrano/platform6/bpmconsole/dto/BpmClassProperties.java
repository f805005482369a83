/*
 * Serializable bean for one name-value parameter that belongs to an event; its fields start null
 * and are stored as given.
 */
package ixrano.platform6.bpmconsole.dto;

import java.io.Serializable;

/**
 * 事件参数：a property of a registered event, set on its class when the event fires.
 */
public class BpmClassProperties implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * 所属事件id
     */
    private String thirdPartyDbid;
    /**
     * 参数名称
     */
    private String name;
    /**
     * 参数值
     */
    private String value;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThirdPartyDbid() {
        return thirdPartyDbid;
    }

    /**
     * Links the parameter to its event only by this id string; nothing here checks that the event
     * exists.
     */
    public void setThirdPartyDbid(String thirdPartyDbid) {
        this.thirdPartyDbid = thirdPartyDbid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    /**
     * The value is held as text; this bean does no conversion to any other type.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
