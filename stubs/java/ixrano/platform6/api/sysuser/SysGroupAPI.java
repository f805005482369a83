/*
 * Stand-in for the platform user directory's API of groups, answered from the user directory
 * stand-in (Directory, stubs/data/directory.json).
 */
package ixrano.platform6.api.sysuser;

import org.springframework.stereotype.Component;

@Component
public class SysGroupAPI {
}
