package ixrano.platform6.bpmdesigner.dto;

/**
 * A process model as the designer saves it: its id, key, name, description, designer, whether it
 * is a uflow process, its process XML and the PNG drawn from its diagram.
 */
public class FlowDefineModel {
    private String id;

    private String key;

    private String name;

    private String desc;

    private String designer;

    private String isUflow;

    private byte[] xml;

    private byte[] png;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesigner() {
        return designer;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    public String getIsUflow() {
        return isUflow;
    }

    public void setIsUflow(String isUflow) {
        this.isUflow = isUflow;
    }

    public byte[] getXml() {
        return xml;
    }

    public void setXml(byte[] xml) {
        this.xml = xml;
    }

    public byte[] getPng() {
        return png;
    }

    public void setPng(byte[] png) {
        this.png = png;
    }
}
