/*
 * Stand-in for the BPM client library's process definition summary: id, key, name and version.
 */
package ixrano.platform6.bpmclient.dto.sys;

public class ProcessDefInfoVo {

    private String id;
    private String key;
    private String name;
    private int version;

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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
