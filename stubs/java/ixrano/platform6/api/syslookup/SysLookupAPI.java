/*
 * Stand-in for the platform's lookup (code list) API.
 */
package ixrano.platform6.api.syslookup;

import org.springframework.stereotype.Component;

@Component
public class SysLookupAPI {
}
