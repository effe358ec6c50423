/*
 * Keeps the current role in memory and in the okay_role preferences. getRole loads it once and
 * defaults to parent when nothing is stored. setRole updates memory at once and writes the file
 * asynchronously through apply. roleHandle checks log-in first, then calls exactly one branch of
 * the handler based on the role string.
 */
package com.lorvavik.jx.libmiddle.common.role;

import android.content.Context;

import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.libmiddle.account.OkayUser;

/**
 * The role chosen on the role screen or given by log-in ("0" parent, "1" student), kept across starts.
 */
public class RoleUtil {

    public static final String ROLE_PARENT = "0";
    public static final String ROLE_STUDENT = "1";
    private static final String SP_NAME = "okay_role";
    private static final String KEY_ROLE = "role";

    private static final RoleUtil INSTANCE = new RoleUtil();
    private String role;

    public static RoleUtil getInstance() {
        return INSTANCE;
    }

    public String getRole() {
        // Cached after the first read, so later changes to the preferences file made outside
        // setRole are not seen.
        if (role == null) {
            Context context = AppContext.getContext();
            // Without a context the parent default is cached too, and the stored role is not read
            // later in this process unless setRole replaces it.
            role = context == null ? ROLE_PARENT
                    : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_ROLE, ROLE_PARENT);
        }
        return role;
    }

    public void setRole(String role) {
        // Memory is updated even without a context, so the role holds for this run but is not
        // saved.
        this.role = role;
        Context context = AppContext.getContext();
        if (context != null) {
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_ROLE, role).apply();
        }
    }

    /** Student by the chosen role, whether or not anyone is logged in. */
    public static boolean isRoleStudentIgnoreNotLogin() {
        return ROLE_STUDENT.equals(getInstance().getRole());
    }

    /** Runs the branch of the logged-in user's role; none() when nobody is logged in or the role is unknown. */
    public static void roleHandle(RoleHandler handler) {
        if (!OkayUser.getInstance().isLogin()) {
            handler.none();
            return;
        }
        String role = getInstance().getRole();
        if (ROLE_PARENT.equals(role)) {
            handler.parent();
        } else if (ROLE_STUDENT.equals(role)) {
            handler.student();
        } else {
            handler.none();
        }
    }

    public interface RoleHandler {
        void parent();

        void student();

        void none();
    }
}
