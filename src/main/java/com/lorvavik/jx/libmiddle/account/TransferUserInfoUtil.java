/*
 * Maps the UserInfoNew shape, with its parent and childs parts, onto the UserInfo and
 * ChildInfosEntity shapes that OkayUser stores. transUserInfo builds a fresh UserInfo by role and
 * converts the children with the list form of transChildEntity. The two trans...ToUserInfo methods
 * instead start from OkayUser's cached user and overlay one child's account fields. Each of these
 * three stores its result in the shared userInfo field before returning it. No method here calls
 * setUser, so results are not persisted until a caller does.
 */
package com.lorvavik.jx.libmiddle.account;

import android.text.TextUtils;

import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo.ChildInfosEntity;
import com.lorvavik.jx.libmiddle.account.entity.UserInfoNew;
import com.lorvavik.jx.libmiddle.account.entity.UserInfoNew.ChildsBean;

import java.util.ArrayList;
import java.util.List;

public class TransferUserInfoUtil {

    private static TransferUserInfoUtil instance;
    /**
     * Overwritten by every transUserInfo, transStudentToUserInfo and transRelationToUserInfo call,
     * so it holds only the latest result.
     */
    private UserInfo userInfo;

    public static TransferUserInfoUtil getInstance() {
        if (instance == null) {
            instance = new TransferUserInfoUtil();
        }
        return instance;
    }

    /**
     * 转换新的用户信息封装到原始用户信息类上
     *
     * @param userInfoNew
     * @return
     */
    public UserInfo transUserInfo(UserInfoNew userInfoNew) {
        // Null input yields an empty UserInfo with every field at its default.
        userInfo = new UserInfo();
        if (userInfoNew == null) {
            return userInfo;
        }
        //家长信息
        if ("0".equals(userInfoNew.role) && userInfoNew.parent != null) {
            userInfo.role = userInfoNew.role;
            userInfo.avatarurl = userInfoNew.parent.avatarurl;
            userInfo.emuid = userInfoNew.parent.emuid;
            userInfo.emupwd = userInfoNew.parent.emupwd;
            userInfo.nickname = userInfoNew.parent.nickname;
            userInfo.normal = userInfoNew.parent.normal;
            userInfo.phone = userInfoNew.parent.phone;
            userInfo.token = userInfoNew.parent.token;
            userInfo.uid = userInfoNew.parent.uid;
            userInfo.isbind = userInfoNew.parent.isbind;
            userInfo.regioncode = userInfoNew.parent.regioncode;
            userInfo.name = userInfoNew.parent.name;
            userInfo.areaname = userInfoNew.parent.areaname;
            userInfo.bindpassword = userInfoNew.parent.bindpassword;
            // channel is copied only when non-empty; otherwise the UserInfo default stays.
            if (!TextUtils.isEmpty(userInfoNew.parent.channel)) {
                userInfo.channel = userInfoNew.parent.channel;
            }
            userInfo.childinfos = transChildEntity(userInfoNew.childs);
        } else if ("1".equals(userInfoNew.role)) {
            //学生信息
            if (userInfoNew.childs != null && userInfoNew.childs.size() > 0) {
                // The student's own account fields come from the first child, and childinfos still
                // lists every child, that one included.
                ChildsBean childsBean = userInfoNew.childs.get(0);
                if (childsBean != null) {
                    userInfo.role = userInfoNew.role;
                    userInfo.avatarurl = childsBean.avatarurl;
                    userInfo.emuid = childsBean.emuid;
                    userInfo.emupwd = childsBean.emupwd;
                    userInfo.gender = childsBean.gender;
                    userInfo.phone = childsBean.phone;
                    userInfo.token = childsBean.token;
                    userInfo.uid = childsBean.uid;
                    userInfo.isbind = childsBean.isbind;
                    if (!TextUtils.isEmpty(childsBean.channel)) {
                        userInfo.channel = childsBean.channel;
                    }
                    userInfo.childinfos = transChildEntity(userInfoNew.childs);
                }
            }
        }
        return userInfo;
    }

    /**
     * 转换孩子列表
     *
     * @param childsBean
     * @return
     */
    public List<ChildInfosEntity> transChildEntity(List<UserInfoNew.ChildsBean> childsBean) {
        // A null list gives an empty list.
        List<ChildInfosEntity> childList = new ArrayList<>();
        for (int i = 0; childsBean != null && i < childsBean.size(); i++) {
            ChildInfosEntity childInfo = new ChildInfosEntity();
            ChildsBean child = childsBean.get(i);
            childInfo.icon = child.avatarurl;
            childInfo.emuid = child.emuid;
            childInfo.emupwd = child.emupwd;
            childInfo.gender = child.gender;
            childInfo.phone = child.phone;
            childInfo.token = child.token;
            childInfo.uid = child.uid;
            childInfo.isbind = child.isbind;
            childInfo.name = child.name;
            childInfo.childid = child.childid;
            childInfo.state = child.state;
            childInfo.stageName = child.stagename;
            childInfo.classTypeName = child.classtypeName;
            childInfo.regionAllCode = child.regionallCode;
            childInfo.gradeName = child.gradename;
            childInfo.password = child.password;
            childInfo.areaname = child.areaname;
            if (!TextUtils.isEmpty(child.channel)) {
                childInfo.channel = child.channel;
            }
            // String ids become ints only when they are all ASCII digits: "12" gives 12, while
            // "-1", " 12" or "12a" leave the int at its default. A digit string beyond int range,
            // such as "3000000000", passes isNumber, and parseInt then throws
            // NumberFormatException out of this method.
            if (!TextUtils.isEmpty(child.orgid) && isNumber(child.orgid)) {
                childInfo.orgId = Integer.parseInt(child.orgid);
            }
            if (!TextUtils.isEmpty(child.classtype) && isNumber(child.classtype)) {
                childInfo.classType = Integer.parseInt(child.classtype);
            }
            if (!TextUtils.isEmpty(child.gradeid) && isNumber(child.gradeid)) {
                childInfo.gradeId = Integer.parseInt(child.gradeid);
            }
            if (!TextUtils.isEmpty(child.stageid) && isNumber(child.stageid)) {
                childInfo.stageId = Integer.parseInt(child.stageid);
            }
            if (!TextUtils.isEmpty(child.regioncode) && isNumber(child.regioncode)) {
                childInfo.regionCode = Integer.parseInt(child.regioncode);
            }
            childList.add(childInfo);
        }
        return childList;
    }

    /**
     * Rejects null and blank strings, then accepts only one or more ASCII digits, with no sign or
     * spaces.
     */
    private static boolean isNumber(String number) {
        if (number == null || number.trim().length() == 0) {
            return false;
        }
        return number.matches("[0-9]+");  //正则表达式，仅匹配纯数字
    }

    /**
     * 转换单个孩子信息
     *
     * @param child
     * @return
     */
    public ChildInfosEntity transChildEntity(ChildsBean child) {
        // Null yields an empty entity. Unlike the list form, this copies state and regionAllCode
        // only when present. Its numeric fields are guarded by a null check, since isNumber
        // already rejects blanks.
        ChildInfosEntity childInfo = new ChildInfosEntity();
        if (child == null) {
            return childInfo;
        }
        childInfo.icon = child.avatarurl;
        childInfo.emuid = child.emuid;
        childInfo.emupwd = child.emupwd;
        childInfo.gender = child.gender;
        childInfo.phone = child.phone;
        childInfo.token = child.token;
        childInfo.uid = child.uid;
        childInfo.isbind = child.isbind;
        childInfo.name = child.name;
        childInfo.childid = child.childid;
        childInfo.areaname = child.areaname;
        if (!TextUtils.isEmpty(child.channel)) {
            childInfo.channel = child.channel;
        }
        if (child.state != null) {
            childInfo.state = child.state;
        }
        if (!TextUtils.isEmpty(child.regioncode) && isNumber(child.regioncode)) {
            childInfo.regionCode = Integer.parseInt(child.regioncode);
        }
        if (!TextUtils.isEmpty(child.regionallCode)) {
            childInfo.regionAllCode = child.regionallCode;
        }
        if (child.orgid != null && isNumber(child.orgid)) {
            childInfo.orgId = Integer.parseInt(child.orgid);
        }

        if (child.classtype != null && isNumber(child.classtype)) {
            childInfo.classType = Integer.parseInt(child.classtype);
        }
        childInfo.classTypeName = child.classtypeName;
        if (child.stageid != null && isNumber(child.stageid)) {
            childInfo.stageId = Integer.parseInt(child.stageid);
        }
        childInfo.stageName = child.stagename;
        if (child.gradeid != null && isNumber(child.gradeid)) {
            childInfo.gradeId = Integer.parseInt(child.gradeid);
        }
        childInfo.gradeName = child.gradename;
        childInfo.password = child.password;
        return childInfo;
    }

    /**
     * 学生信息转化为原始用户信息
     *
     * @param child
     * @return
     */
    public UserInfo transStudentToUserInfo(ChildsBean child) {
        // Starts from a freshly parsed copy of OkayUser's cached user, so role, childinfos, name,
        // nickname and regioncode stay as cached while the child's account fields overwrite the
        // rest. Returns null when nothing is cached, and the cached copy unchanged when child is
        // null.
        userInfo = OkayUser.getInstance().getUserInfo();
        if (child == null || userInfo == null) {
            return userInfo;
        }
        userInfo.avatarurl = child.avatarurl;
        userInfo.emuid = child.emuid;
        userInfo.emupwd = child.emupwd;
        userInfo.gender = child.gender;
        userInfo.phone = child.phone;
        userInfo.token = child.token;
        userInfo.uid = child.uid;
        userInfo.isbind = child.isbind;
        userInfo.areaname = child.areaname;
        if (!TextUtils.isEmpty(child.channel)) {
            userInfo.channel = child.channel;
        }
        return userInfo;
    }

    /**
     * 家长与学生关系信息转化为原始用户信息
     *
     * @param childInfo
     * @return
     */
    public UserInfo transRelationToUserInfo(ChildInfosEntity childInfo) {
        // Same overlay as transStudentToUserInfo, but from a stored ChildInfosEntity, whose icon
        // supplies avatarurl.
        userInfo = OkayUser.getInstance().getUserInfo();
        if (childInfo == null || userInfo == null) {
            return userInfo;
        }
        userInfo.avatarurl = childInfo.icon;
        userInfo.emuid = childInfo.emuid;
        userInfo.emupwd = childInfo.emupwd;
        userInfo.gender = childInfo.gender;
        userInfo.phone = childInfo.phone;
        userInfo.token = childInfo.token;
        userInfo.uid = childInfo.uid;
        userInfo.isbind = childInfo.isbind;
        userInfo.areaname = childInfo.areaname;
        if (!TextUtils.isEmpty(childInfo.channel)) {
            userInfo.channel = childInfo.channel;
        }
        return userInfo;
    }

}
