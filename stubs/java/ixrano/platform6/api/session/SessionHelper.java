/*
 * Stand-in for the platform's sign-in session (sign-in itself is not rebuilt): every session
 * belongs to the user that platform.properties names (session.userId), kept in the HTTP session
 * under "userId"; the user's department, org and name come from the user directory stand-in.
 */
package ixrano.platform6.api.session;

import ixrano.platform6.api.sysuser.Directory;
import ixrano.platform6.api.sysuser.dto.SysUser;
import ixrano.platform6.core.rest.client.RestClientConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class SessionHelper {

    private static final String LANGUAGE_CODE = "zh_CN";

    public static String getLoginSysUserId(HttpServletRequest request) {
        HttpSession session = request.getSession();
        if (session.getAttribute("userId") == null) {
            session.setAttribute("userId", RestClientConfig.load().getProperty("session.userId"));
        }
        return (String) session.getAttribute("userId");
    }

    public static SysUser getLoginSysUser(HttpServletRequest request) {
        return Directory.user(getLoginSysUserId(request));
    }

    public static String getLoginName(HttpServletRequest request) {
        return getLoginSysUser(request).getLoginName();
    }

    /** The signed-in user's own department. */
    public static String getCurrentDeptId(HttpServletRequest request) {
        return Directory.chiefDept(getLoginSysUserId(request)).getId();
    }

    /** The org that the signed-in user's own department belongs to. */
    public static String getCurrentOrgIdentity(HttpServletRequest request) {
        return Directory.chiefDept(getLoginSysUserId(request)).getOrgIdentity();
    }

    public static String getCurrentOrgIdentity() {
        return getCurrentOrgIdentity(((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes())
                .getRequest());
    }

    public static String getCurrentUserLanguageCode(HttpServletRequest request) {
        return LANGUAGE_CODE;
    }

    public static String getCurrentLanguageCode() {
        return LANGUAGE_CODE;
    }

    public static String getApplicationId() {
        return RestClientConfig.systemid;
    }
}
