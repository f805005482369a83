/*
 * Declares only getter and setter pairs, with no behaviour, for a form record: an id, form code,
 * name, URL, type, application id and validity flag. It also declares ten numbered generic
 * attributes. Every property, the validity flag included, is typed String, so implementations
 * choose how to store and read them.
 */
package ixrano.platform6.bpmconsole.api.dto;

public interface BpmForms {
    String getId();

    void setId(String id);

    String getFormCode();

    void setFormCode(String formCode);

    String getFormName();

    void setFormName(String formName);

    String getFormUrl();

    void setFormUrl(String formUrl);

    String getFormType();

    void setFormType(String formType);

    String getAppId();

    void setAppId(String appId);

    String getValidFlag();

    void setValidFlag(String validFlag);

    /**
     * The ten numbered attributes, attribute01 through attribute10, each have a String getter and
     * setter, and this contract gives none of them a defined meaning.
     */
    String getAttribute01();

    void setAttribute01(String attribute01);

    String getAttribute02();

    void setAttribute02(String attribute02);

    String getAttribute03();

    void setAttribute03(String attribute03);

    String getAttribute04();

    void setAttribute04(String attribute04);

    String getAttribute05();

    void setAttribute05(String attribute05);

    String getAttribute06();

    void setAttribute06(String attribute06);

    String getAttribute07();

    void setAttribute07(String attribute07);

    String getAttribute08();

    void setAttribute08(String attribute08);

    String getAttribute09();

    void setAttribute09(String attribute09);

    String getAttribute10();

    void setAttribute10(String attribute10);
}
