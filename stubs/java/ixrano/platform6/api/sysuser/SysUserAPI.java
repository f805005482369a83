/*
 * Stand-in for the platform user directory's API of users, answered from the user directory
 * stand-in (Directory, stubs/data/directory.json).
 */
package ixrano.platform6.api.sysuser;

import ixrano.platform6.api.sysuser.dto.SysDept;
import ixrano.platform6.api.sysuser.dto.SysUser;
import ixrano.platform6.core.rest.msg.Muti3Bean;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SysUserAPI {

    /** The users whose name or login name contains the text. */
    public List<SysUser> findUserForPopup(String text) {
        List<SysUser> list = new ArrayList<SysUser>();
        for (SysUser sysUser : Directory.get().getUsers()) {
            if (sysUser.getName().contains(text) || sysUser.getLoginName().contains(text)) {
                list.add(sysUser);
            }
        }
        return list;
    }

    /** One condition of an HQL query: a property of u or d compared by =, like or in with ? parameters. */
    private static final Pattern CONDITION = Pattern.compile("([ud])\\.(\\w+) (=|like|in) (\\?|\\(([?, ]+)\\))");

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Autowired
    private SysUserDeptPositionAPI sysUserDeptPositionAPI;

    /**
     * The users an HQL query over SysUser u joined with SysUserDeptPosition d selects: one for each
     * membership row that meets every condition after "d.userId = u.id". The conditions are joined
     * by "and"; each compares a property of u or d with "= ?", "like ?" (% and _ as wildcards) or
     * "in (?, ...)", and each ? takes the next parameter.
     */
    public List<SysUser> getSysUserByHQL(String hql, String[] params) {
        String join = "d.userId = u.id";
        List<String> conditions = new ArrayList<String>(Arrays.asList(hql.substring(hql.indexOf(join) + join.length()).split(" and ")));
        conditions.remove("");
        List<SysUser> list = new ArrayList<SysUser>();
        for (Map<String, String> row : Directory.get().getUserDeptPositions()) {
            SysUser sysUser = Directory.user(row.get("userId"));
            Map<?, ?> user = MAPPER.convertValue(sysUser, Map.class);
            boolean selected = true;
            int next = 0;
            for (String condition : conditions) {
                Matcher matcher = CONDITION.matcher(condition.trim());
                if (!matcher.matches()) {
                    throw new IllegalArgumentException("HQL condition not understood: " + condition);
                }
                Object value = ("u".equals(matcher.group(1)) ? user : row).get(matcher.group(2));
                int count = matcher.group(5) == null ? 1 : matcher.group(5).replaceAll("[^?]", "").length();
                List<String> values = Arrays.asList(params).subList(next, next + count);
                next += count;
                if ("like".equals(matcher.group(3))) {
                    String regex = "";
                    for (char c : values.get(0).toCharArray()) {
                        regex += c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c));
                    }
                    selected &= value != null && value.toString().matches(regex);
                } else {
                    selected &= values.contains(value);
                }
            }
            if (selected) {
                list.add(sysUser);
            }
        }
        return list;
    }

    /** The departments the user belongs to. */
    public List<SysDept> getDeptsBySysUser(String sysUserId) {
        return sysUserDeptPositionAPI.getSysDeptListBySysUserId(sysUserId);
    }

    public SysUser getSysUserByIdNoFilter(String sysUserId) {
        return Directory.user(sysUserId);
    }

    /** The user as dto1 and the bytes of the user's photo as dto2 (none for a user without one). */
    public Muti3Bean<SysUser, byte[], byte[]> getSysUserByIdforupload(String sysUserId) {
        byte[] photo = new byte[0];
        for (Map<String, String> row : Directory.members(Directory.get().getUserPhotos(), "userId", sysUserId)) {
            photo = Base64.getDecoder().decode(row.get("photo"));
        }
        Muti3Bean<SysUser, byte[], byte[]> bean = new Muti3Bean<SysUser, byte[], byte[]>();
        bean.setDto1(Directory.user(sysUserId));
        bean.setDto2(photo);
        return bean;
    }

    /** The user of the id, or null. */
    public SysUser getSysUserById(String sysUserId) {
        return Directory.user(sysUserId);
    }
}
