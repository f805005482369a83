/*
 * Declares accessors for a form permission record: pdId, activity name, tag, tag name, and integer
 * accessibility and operability. It adds two read-only methods that supply a display name and a
 * title for log entries.
 */
package ixrano.platform6.bpmconsole.api.dto;

public interface FormSecurityI{

    String getId();

    void setId(String id);

    String getPdId();

    void setPdId(String pdId);

    String getPdActivityName();

    void setPdActivityName(String pdActivityName);

    String getTag();

    void setTag(String tag);

    String getTagName();

    void setTagName(String tagName);

    Integer getAccessibility();

    void setAccessibility(Integer accessibility);

    Integer getOperability();

    void setOperability(Integer operability);

    /**
     * Title: 获取实体类的名字
     *
     * @return String
     */
    String getLogFormName();

    /**
     * Title: 返回日志的标题(一般是实体类的标志性的字段)
     *
     * @return String
     */
    String getLogTitle();

}
