/*
 * Stand-in for the platform business module's button extension: a button that process pages may
 * offer, whether the designer offers it (isDesign "1"), whether it is one of the platform's own
 * (isPlatform "1") and whether it belongs to the whole process rather than to a node (isGlobal "1").
 */
package ixrano.platform6.api.bpmbusiness.vo;

public class BpmButtonExt {

    private String id;
    private String name;
    private String isDesign;
    private String isPlatform;
    private String isGlobal;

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

    public String getIsDesign() {
        return isDesign;
    }

    public void setIsDesign(String isDesign) {
        this.isDesign = isDesign;
    }

    public String getIsPlatform() {
        return isPlatform;
    }

    public void setIsPlatform(String isPlatform) {
        this.isPlatform = isPlatform;
    }

    public String getIsGlobal() {
        return isGlobal;
    }

    public void setIsGlobal(String isGlobal) {
        this.isGlobal = isGlobal;
    }
}
