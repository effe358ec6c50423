/*
 * Builds one JSON string that describes the current account. getFlutterUserInfo checks the login
 * state in OkayUser. When logged in, it converts the parent UserInfo to a ParentBean through
 * getParent, and each stored child to a ChildsBean through getChilds and transferChild. It then
 * serializes a map with the keys parent, childs and role using fastjson. When logged out, it
 * writes the same three keys with an empty ParentBean, an empty list and an empty role, so the
 * JSON always has the same shape.
 */
package com.lorvavik.jx.libmiddle.flutter;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.account.entity.UserInfoNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterUserinfoUtil {
    private static FlutterUserinfoUtil instance;

    /**
     * Creates the shared instance on the first call. The class keeps no state of its own, so every
     * method depends only on its argument or on OkayUser.
     */
    public static FlutterUserinfoUtil getInstance() {
        if (instance == null) {
            instance = new FlutterUserinfoUtil();
        }
        return instance;
    }


    /**
     * 获取家长
     */
     public UserInfoNew.ParentBean getParent(UserInfo user){
        // Copies the parent's account, profile and region fields one by one into a new ParentBean,
        // using matching names.
        UserInfoNew.ParentBean parentBean = new UserInfoNew.ParentBean();
        parentBean.areaname = user.areaname;
        parentBean.avatarurl = user.avatarurl;
        parentBean.channel = user.channel;
        parentBean.emuid = user.emuid;
        parentBean.isbind = user.isbind;
        parentBean.emupwd = user.emupwd;
        parentBean.name = user.name;
        parentBean.nickname = user.nickname;
        parentBean.normal = user.normal;
        parentBean.phone = user.phone;
        parentBean.regioncode = user.regioncode;
         parentBean.token = user.token;
        parentBean.uid = user.uid;
        return parentBean;
    }

    /**
     * 获取孩子
     * @return
     */
    public List<UserInfoNew.ChildsBean> getChilds(UserInfo user){
        List<UserInfoNew.ChildsBean> childsBeans = new ArrayList<>();
        // Children come from OkayUser's stored list, and the result keeps that list's order, one
        // ChildsBean per entry.
        List<UserInfo.ChildInfosEntity> childInfos = OkayUser.getInstance().getChilds();
        for (int i = 0; i < childInfos.size(); i++) {
            UserInfoNew.ChildsBean childsBean = transferChild(childInfos.get(i));
            childsBeans.add(childsBean);
        }
        return childsBeans;
    }

    /**
     * Copies one child field by field. Some names change: icon becomes avatarurl and regionAllCode
     * becomes regionallCode. The classType, gradeId, orgId, regionCode and stageId values are
     * turned into text with String.valueOf, so a gradeId of 3 becomes "3".
     */
    public UserInfoNew.ChildsBean transferChild(UserInfo.ChildInfosEntity childInfo){
        UserInfoNew.ChildsBean childsBean = new UserInfoNew.ChildsBean();
        childsBean.areaname = childInfo.areaname;
        childsBean.avatarurl = childInfo.icon;
        childsBean.channel = childInfo.channel;
        childsBean.childid = childInfo.childid;
        childsBean.classtype = String.valueOf(childInfo.classType);
        childsBean.classtypeName = childInfo.classTypeName;
        childsBean.emuid = childInfo.emuid;
        childsBean.emupwd = childInfo.emupwd;
        childsBean.gender = childInfo.gender;
        childsBean.gradeid = String.valueOf(childInfo.gradeId);
        childsBean.gradename = childInfo.gradeName;
        childsBean.isbind = childInfo.isbind;
        childsBean.name = childInfo.name;
        childsBean.orgid = String.valueOf(childInfo.orgId);
        childsBean.password = childInfo.password;
        childsBean.phone = childInfo.phone;
        childsBean.regionallCode = childInfo.regionAllCode;
        childsBean.regioncode = String.valueOf(childInfo.regionCode);
        childsBean.stageid = String.valueOf(childInfo.stageId);
        childsBean.stagename = childInfo.stageName;
        childsBean.state = childInfo.state;
        childsBean.token =childInfo.token;
        childsBean.uid = childInfo.uid;
        return childsBean;

    }
    public String getFlutterUserInfo(){
        String childsStr="";
        Map userMap =new HashMap<>();
        // Both branches fill the same three keys, so a reader of the JSON can look up parent,
        // childs and role without checking login first.
        if(OkayUser.getInstance().isLogin()){
            UserInfoNew.ParentBean parentBean = getParent(OkayUser.getInstance().getUserInfo());
            List<UserInfoNew.ChildsBean> childBean = getChilds(OkayUser.getInstance().getUserInfo());
            String role = OkayUser.getInstance().getRole();
            userMap.put("parent",parentBean);
            userMap.put("childs",childBean);
            userMap.put("role",role);
            childsStr =JSON.toJSONString(userMap);
        }else {
            UserInfoNew.ParentBean parentBean = new UserInfoNew.ParentBean();
            List<UserInfoNew.ChildsBean> childBean = new ArrayList<>();
            String role = "";
            userMap.put("parent",parentBean);
            userMap.put("childs",childBean);
            userMap.put("role",role);
            childsStr =JSON.toJSONString(userMap);
        }
        return childsStr;
    }
}
