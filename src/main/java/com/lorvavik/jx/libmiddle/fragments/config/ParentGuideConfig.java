/*
 * Keeps one-time guide flags in role-scoped preferences. Each record method stores "1" under a
 * short key, and the matching check method reads that same key from the same role store. Three
 * flags live in the parent store and one in the student store. A flag that was never recorded, or
 * that holds any value other than "1", reads as not shown.
 */
package com.lorvavik.jx.libmiddle.fragments.config;

import android.content.Context;

import com.lorvavik.jx.libmiddle.fragments.util.RoleSharedPreferences;

public class ParentGuideConfig {

    // 记录家长端上/下引导已展示
    public static void recordObservatoryUpDownGuideShown(Context context) {
        // The key and role store used here must match the ones in isObservatoryUpDownGuideShown,
        // or the guide will never register as shown.
        RoleSharedPreferences.getParent(context).put("oud_g", "1");
    }

    // 记录家长端左/右引导已展示
    public static void recordObservatoryLeftRightGuideShown(Context context) {
        RoleSharedPreferences.getParent(context).put("olr_g", "1");
    }

    // 记录家长端魔镜左/右引导已展示
    public static void recordMagicMirrorLeftRightGuideShown(Context context) {
        RoleSharedPreferences.getParent(context).put("mm_lr_g", "1");
    }

    // 记录学生端添加魔镜引导已展示
    public static void recordAddMirrorGuideShown(Context context) {
        RoleSharedPreferences.getStudent(context).put("ad_mir", "1");
    }

    // 家长端上/下引导是否已展示
    public static boolean isObservatoryUpDownGuideShown(Context context) {
        return "1".equals(RoleSharedPreferences.getParent(context).get("oud_g"));
    }

    // 家长端左/右引导是否已展示
    public static boolean isObservatoryLeftRightGuideShown(Context context) {
        return "1".equals(RoleSharedPreferences.getParent(context).get("olr_g"));
    }

    // 家长端魔镜左/右引导是否已展示
    public static boolean isMagicMirrorLeftRightGuideShown(Context context) {
        return "1".equals(RoleSharedPreferences.getParent(context).get("mm_lr_g"));
    }

    // 学生端添加魔镜引导是否已展示
    public static boolean isAddMirrorGuideShown(Context context) {
        // This check reads the student store, not the parent store, to match
        // recordAddMirrorGuideShown.
        return "1".equals(RoleSharedPreferences.getStudent(context).get("ad_mir"));
    }
}
