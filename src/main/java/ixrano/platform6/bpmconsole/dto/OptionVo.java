package ixrano.platform6.bpmconsole.dto;

/**
 * One option of a select box: the value posted and the text shown.
 */
public class OptionVo {

    private String value;
    private String text;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
