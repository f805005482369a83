/*
 * Stand-in for the platform's lookup entry: a code and its name in a lookup type (code list).
 */
package ixrano.platform6.api.syslookup.dto;

public class SysLookupSimpleVo {

    private String lookupType;
    private String lookupCode;
    private String lookupName;

    public String getLookupType() {
        return lookupType;
    }

    public void setLookupType(String lookupType) {
        this.lookupType = lookupType;
    }

    public String getLookupCode() {
        return lookupCode;
    }

    public void setLookupCode(String lookupCode) {
        this.lookupCode = lookupCode;
    }

    public String getLookupName() {
        return lookupName;
    }

    public void setLookupName(String lookupName) {
        this.lookupName = lookupName;
    }
}
