package ixrano.platform6.bpmdesigner.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * 描述: xml节点模型，用于生成xml字符串
 */
public class XmlModel {

    private String tagName;

    private String text;

    private Map<String, String> attributes;

    private List<XmlModel> childrens;

    /**
     * text stays null here, so a node without children renders as a self-closing tag.
     */
    public XmlModel(String tagName) {
        this.tagName = tagName;
    }

    public XmlModel(String tagName, String text){
        this.tagName = tagName;
        this.text = text;
    }

    /**
     * 添加属性
     * @param key
     * @param value
     */
    public void addAttribute(String key, String value){
        // The attribute map and child list are made on first use. An untouched node serialises as
        // <tag/>.
        if(attributes == null){
            attributes = new HashMap<>();
        }
        attributes.put(key, value);
    }

    /**
     * 添加子节点
     * @param model
     */
    public void addChildren(XmlModel model){
        if(childrens == null){
            childrens = new ArrayList<>();
        }
        childrens.add(model);
    }

    /**
     * Attributes come out in HashMap order, each followed by a space, e.g. <a k="v" /> or <a k="v"
     * >t</a>, with values and text XML-escaped. Children take precedence, so text is dropped once
     * any child exists.
     */
    public String toXml(){
        StringBuffer buf = new StringBuffer();
        buf.append("<").append(tagName);
        if(attributes!=null && !attributes.isEmpty()){
            buf.append(" ");
            for(Map.Entry<String, String> entry : attributes.entrySet()){
                buf.append(entry.getKey()).append("=\"").append(StringEscapeUtils.escapeXml10(entry.getValue())).append("\" ");
            }
        }
        if(childrens!=null && !childrens.isEmpty()){
            buf.append(">");
            for(XmlModel model : childrens){
                buf.append(model.toXml());
            }
            buf.append("</").append(tagName).append(">");
        }else if(text != null && !text.equals("")){
            buf.append(">");
            buf.append(StringEscapeUtils.escapeXml10(text));
            buf.append("</").append(tagName).append(">");
        }else {
            buf.append("/>");
        }
        return buf.toString();
    }

}
