/*
 * Stand-in for the platform's lookup (code list) API.
 */
package ixrano.platform6.api.syslookup;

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
}
