/*
 * Stand-in for the platform user directory's API of the users' group memberships; the console injects it
 * but calls none of its members.
 */
package ixrano.platform6.api.sysuser;

import org.springframework.stereotype.Component;

@Component
public class SysUserGroupAPI {
}
