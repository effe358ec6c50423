/*
 * Serializable bean of public fields. The nested ParentBean and ChildsBean are Serializable too,
 * which writing out a UserInfoNew needs because it holds them.
 */
package com.lorvavik.jx.libmiddle.account.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The login answer's user in its newer shape: the role ("0" parent, "1" student), the parent and the children.
 * TransferUserInfoUtil turns it into the UserInfo that OkayUser keeps.
 */
public class UserInfoNew implements Serializable {

    /**
     * Compared as text, not as a number.
     */
    public String role;
    public ParentBean parent;
    /**
     * May be null; it holds one entry per child.
     */
    public List<ChildsBean> childs;

    public static class ParentBean implements Serializable {
        public String uid;
        public String token;
        public String nickname;
        public String name;
        public String normal;
        public String isbind;
        public String avatarurl;
        public String phone;
        public String regioncode;
        public String areaname;
        public String channel;
        public String emuid;
        public String emupwd;
        /**
         * The only numeric field; as an int it defaults to 0 rather than null.
         */
        public int bindpassword;
    }

    public static class ChildsBean implements Serializable {
        /**
         * Flags such as isbind and state are strings as well, so they must be compared as strings.
         */
        public String childid;
        public String uid;
        public String token;
        public String name;
        public String gender;
        public String avatarurl;
        public String phone;
        public String password;
        public String state;
        public String isbind;
        public String channel;
        public String emuid;
        public String emupwd;
        public String areaname;
        public String regioncode;
        public String regionallCode;
        public String orgid;
        public String classtype;
        public String classtypeName;
        public String stageid;
        public String stagename;
        public String gradeid;
        public String gradename;
        /** The parent's relation to the child: "1" father, "2" mother, anything else other. */
        public String relative;
    }
}
