/*
 * Maps a contact-list reply whose data holds the assistants list. Each entry carries identity,
 * avatar, tags and mute flags. Two static helpers turn a role number into a default avatar,
 * returned either as a drawable resource id or as an android_asset file URL.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

import java.util.List;

/**
 * 好友的联系方式
 */
@Keep
public class OkayIMUserResponse extends OkayBaseResponse {

    public DataBean data;

    @Keep
    public static class DataBean {
        public List<FriendsBean> assistants;

        @Keep
        public static class FriendsBean {
            public int role;
            public int gender;
            public String assistantname; //空字符串
            public String remark; //空字符串
            public String descriptor;
            public String emuid;
            public String assistantid;
            public int permission;
            public String avatarurl;
            public String schoolname; //空字符串
            public List<String> taglist;
            /**
             * Defaults to 0 unless the body sets it.
             */
            public long lasttime=0l;
            public int isShieldMsg; //是否屏蔽消息；
            public int isShieldCircle;  //是否屏蔽朋友圈；
        }
    }

    /**
     * 根据用户角色，获取不同的头像
     * @param role: 1 家长, 2 班主任，3 官方
     * @return
     */
    public static int getIconForRole(int role) {
        // Any role outside 1 to 3, including 0, falls back to head_default.
        switch (role) {
            case 1:
                return R.drawable.head_family;
            case 2:
                return R.drawable.head_familyteach;
            case 3:
                return R.drawable.head_software;
            default:
                return R.drawable.head_default;
        }
    }

    /**
     * 根据用户角色，获取不同头像的文件路径
     * @param role: 1 家长, 2 班主任，3 官方
     * @return
     */
    public static String getIconForRoleFilePath(int role) {
        switch (role) {
            case 1:
                return "file:///android_asset/head_family.png";
            case 2:
                // Role 2 maps to head_report.png here, whose name differs from the
                // head_familyteach drawable returned above.
                return "file:///android_asset/head_report.png";
            case 3:
                return "file:///android_asset/head_software.png";
            default:
                // An unknown role, such as 7, gets the default asset path, so the result is never
                // null.
                return "file:///android_asset/head_default.png";
        }
    }

}
