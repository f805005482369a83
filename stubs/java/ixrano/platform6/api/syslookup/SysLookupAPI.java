/*
 * Stand-in for the platform's lookup (code list) API: the lookups of directory.json (stubs/data),
 * through Directory.
 */
package ixrano.platform6.api.syslookup;

import ixrano.platform6.api.syslookup.dto.SysLookupSimpleVo;
import ixrano.platform6.api.sysuser.Directory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SysLookupAPI {

    /**
     * Whether a user of the secret level may see a file of the file secret level: the levels are
     * numbers, and a user sees the files of his own level and below.
     */
    public boolean isRelation(String fileSecretLevel, String userSecretLevel) {
        return Integer.parseInt(userSecretLevel) >= Integer.parseInt(fileSecretLevel);
    }

    /** The entries of a lookup type in their order; the platform's lookups serve every application. */
    public Collection<SysLookupSimpleVo> getLookUpListByTypeByAppId(String lookupType, String appId) {
        List<SysLookupSimpleVo> entries = new ArrayList<SysLookupSimpleVo>();
        for (SysLookupSimpleVo entry : Directory.get().getLookups()) {
            if (entry.getLookupType().equals(lookupType)) {
                entries.add(entry);
            }
        }
        return entries;
    }

    /** The same entries: the directory names them in one language only. */
    public Collection<SysLookupSimpleVo> getLookUpListByTypeByAppIdWithLg(String lookupType, String appId,
            String languageCode) {
        return getLookUpListByTypeByAppId(lookupType, appId);
    }
}
