/*
 * Keeps the signed-in account in one process-wide instance, with the UserInfo held in memory and
 * mirrored as JSON in the user cache under "user_info". Writes go through setUser, which persists
 * the object, pushes it to the LiveData returned by getObservable and sends the SDK the first
 * child's id. The field setters change the in-memory object and then call setUser. Reads use
 * getUser, which reloads the in-memory object from the cache only when it is null, while
 * getUserInfo, isLogin and getMyfriend parse the cache afresh on every call.
 */
package com.lorvavik.jx.libmiddle.account;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo.ChildInfosEntity;
import com.lorvavik.jx.libmiddle.base.OkayCacheManager;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.common.entity.OkayIMUserResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayOptionsResponse;
import com.lorvavik.magic.sdk.MagicSDKInterface;

import java.util.ArrayList;
import java.util.List;

public class OkayUser {
    public static final String ROLE_STUDENT = "1";
    public static final String ROLE_PARENT = "0";

    public static final String STUDENT_ACCOUNT_LOGIN_PHONE = "phone_empty";

    /**
     * Created lazily by getInstance with no locking; setUser and getUser return this field rather
     * than the receiver.
     */
    private static OkayUser instance;
    /**
     * In-memory copy of the user; null until setUser runs or getUser reloads it from the cache.
     */
    private UserInfo mUserinfo;
    /**
     * Friends list kept in memory; getMyfriend does not read it and parses the cached JSON
     * instead.
     */
    private List<OkayIMUserResponse.DataBean.FriendsBean> myfriend;
    private List<OkayOptionsResponse.DataBean.OptionsBean> mOptions;
    /**
     * Backing LiveData for getObservable, given a new value on each setUser.
     */
    private MutableLiveData<UserInfo> _user;


    public OkayUser() {
        mUserinfo = null;
        myfriend = new ArrayList<>();
        mOptions = new ArrayList<>();
        _user = new MutableLiveData<>();
    }

    public static OkayUser getInstance() {
        if (instance == null) {
            instance = new OkayUser();
        }
        return instance;
    }

    /**
     * LiveData.setValue must run on the main thread, so setUser and every setter that calls it
     * need the main thread. The SDK notification uses getChildId, which is the first entry of
     * childinfos, or "" when there is none. Returns the shared instance for chaining.
     */
    public OkayUser setUser(@NonNull UserInfo userInfo) {
        mUserinfo = userInfo;
        String info = JSON.toJSONString(mUserinfo);
        OkayCacheManager.getUserCache().put("user_info", info);
        _user.setValue(mUserinfo);
        // 切换学生时通知
        MagicSDKInterface.INSTANCE.getCommonEventHelper().notifySwitchStudent(getChildId());
        return instance;
    }

    public static LiveData<UserInfo> getObservable() {
        return getInstance()._user;
    }

    /**
     * Parses the cached JSON on each call, so every call yields a new object, and editing it
     * leaves mUserinfo unchanged until it is passed to setUser.
     */
    public UserInfo getUserInfo() {
        UserInfo info = null;
        String infoStr = OkayCacheManager.getUserCache().getAsString("user_info");
        info = JSON.parseObject(infoStr, UserInfo.class);
        return info;
    }

    /**
     * Being logged in needs both a non-empty login phone from OkaySystem and a cached user whose
     * token is non-empty; the in-memory mUserinfo is not consulted.
     */
    public boolean isLogin() {
        if (TextUtils.isEmpty(OkaySystem.getInstance().getLoginPhone())) {
            return false;
        }
        UserInfo userInfo = getUserInfo();
        return userInfo != null && !TextUtils.isEmpty(userInfo.token);
    }

    /**
     * Reloads from the cache only when nothing is in memory; once a user is held, later changes to
     * the cache are not picked up here.
     */
    public OkayUser getUser() {
        if (mUserinfo == null) {
            mUserinfo = getUserInfo();
        }
        return instance;
    }

    public void setDynamicChild(ChildInfosEntity child) {
        if (child != null) {
            String info = JSON.toJSONString(child);
            OkayCacheManager.getUserCache().put("user_dynamic_position", info);
        } else {
            OkayCacheManager.getUserCache().remove("user_dynamic_position");
        }
    }

    /**
     * Parses first, then discards the result when the cached string is empty, so a missing or
     * empty entry yields null.
     */
    public ChildInfosEntity getDynamicChild() {
        ChildInfosEntity child = null;
        String info = OkayCacheManager.getUserCache().getAsString("user_dynamic_position");
        child = JSON.parseObject(info, ChildInfosEntity.class);
        if (TextUtils.isEmpty(info)) child = null;
        return child;
    }

    /**
     * Replaces the options list (AccountManager.getOptions); null empties it.
     */
    public void setOptions(List<OkayOptionsResponse.DataBean.OptionsBean> options) {
        mOptions.clear();
        if (options != null) {
            mOptions.addAll(options);
        }
    }

    public void setMyfriend(List<OkayIMUserResponse.DataBean.FriendsBean> list) {
        // removeAll with the list itself empties it. A null or empty argument removes the cached
        // "user_friend" entry instead of storing an empty array.
        myfriend.removeAll(myfriend);
        if (list != null && list.size() > 0) {
            myfriend.addAll(list);
            String info = JSON.toJSONString(myfriend);
            OkayCacheManager.getUserCache().put("user_friend", info);
        } else {
            OkayCacheManager.getUserCache().remove("user_friend");
        }
    }

    public List<OkayIMUserResponse.DataBean.FriendsBean> getMyfriend() {
        List<OkayIMUserResponse.DataBean.FriendsBean> list = null;
        String info = OkayCacheManager.getUserCache().getAsString("user_friend");
        list = JSON.parseArray(info, OkayIMUserResponse.DataBean.FriendsBean.class);
        return list;
    }

    /**
     * Returns the first friend with role 3, or null when there is none or the list is empty or
     * absent.
     */
    public OkayIMUserResponse.DataBean.FriendsBean getOnlineKefuFriend() {
        OkayIMUserResponse.DataBean.FriendsBean friendsBean = null;
        // Reads the cached friends, so the result reflects the last non-empty list given to
        // setMyfriend.
        List<OkayIMUserResponse.DataBean.FriendsBean> myFriends = getMyfriend();
        if (myFriends != null) {
            for (int i = 0; i < myFriends.size(); i++) {
                if (myFriends.get(i) != null && myFriends.get(i).role == 3) {
                    friendsBean = myFriends.get(i);
                    break;
                }
            }
        }
        return friendsBean;
    }

    /**
     * Turns a caught exception into an IllegalStateException only when the package name contains
     * "test"; otherwise it returns and the caller falls back to its default.
     */
    private void debugThrow(Throwable e) {
        if (AppContext.getContext().getPackageName().contains("test")) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * As in the other getters below, a user that is not loaded makes the field access throw; the
     * catch routes the exception through debugThrow and returns "".
     */
    public String getUserId() {
        try {
            return getUser().mUserinfo.uid;
        } catch (Exception e) {
            debugThrow(e);
            return "";
        }
    }

    public String getAvatarUrl() {
        try {
            return getUser().mUserinfo.avatarurl;
        } catch (Exception e) {
            debugThrow(e);
            return "";
        }
    }

    public String getName() {
        try {
            return getUser().mUserinfo.name;
        } catch (Exception e) {
            debugThrow(e);
            return "";
        }
    }

    public String getRegion() {
        try {
            return getUser().mUserinfo.areaname;
        } catch (Exception e) {
            debugThrow(e);
            return "";
        }
    }

    public String getRole() {
        try {
            return getUser().mUserinfo.role;
        } catch (Exception e) {
            debugThrow(e);
            return "";
        }
    }

    public void setRole(String role) {
        try {
            getUser().mUserinfo.role = role;
        } catch (Exception e) {
            debugThrow(e);
        }
    }

    public String getToken() {
        try {
            return getUser().mUserinfo.token;
        } catch (Exception e) {
            debugThrow(e);
            return "";
        }
    }

    /**
     * Writes the token into the in-memory user, persists and publishes it through setUser, then
     * reads it back; returns "" on failure.
     */
    public String setToken(String token) {
        try {
            getUser().mUserinfo.token = token;
            setUser(mUserinfo);
            return getUser().mUserinfo.token;
        } catch (Exception e) {
            debugThrow(e);
            return "";
        }
    }

    public String getEMUid() {
        try {
            return getUser().mUserinfo.emuid;
        } catch (Exception e) {
            debugThrow(e);
            return "";
        }
    }

    public String getEMPass() {
        try {
            return getUser().mUserinfo.emupwd;
        } catch (Exception e) {
            debugThrow(e);
            return "";
        }
    }

    /**
     * Unlike setToken, this setter and setPhone have no catch, so with no user loaded the
     * exception reaches the caller.
     */
    public String setEMPass(String password) {
        getUser().mUserinfo.emupwd = password;
        setUser(mUserinfo);
        return getUser().mUserinfo.emupwd;
    }

    public String setPhone(String phone) {
        getUser().mUserinfo.phone = phone;
        setUser(mUserinfo);
        return getUser().mUserinfo.phone;
    }

    /**
     * Falls back to "0" when no user is loaded or its isbind is null, without throwing.
     */
    public String getIsBind() {
        String isBind = "0";
        OkayUser okayUser = getUser();
        if (okayUser != null) {
            UserInfo userInfo = okayUser.mUserinfo;
            if (userInfo != null) {
                String isbind = userInfo.isbind;
                if (isbind != null) {
                    isBind = isbind;
                }
            }
        }
        return isBind;
    }

    /**
     * Any exception here is dropped silently, without going through debugThrow.
     */
    public void setIsBind(String isbind) {
        try {
            getUser().mUserinfo.isbind = isbind;
            setUser(mUserinfo);
        } catch (Exception e) {
        }
    }

    public String getPhone() {
        try {
            return getUser().mUserinfo.phone;
        } catch (Exception e) {
            debugThrow(e);
            return "";
        }
    }

    public List<ChildInfosEntity> getChilds() {
        try {
            return getUser().mUserinfo.childinfos;
        } catch (Exception e) {
            debugThrow(e);
            return new ArrayList<ChildInfosEntity>(0);
        }
    }

    /**
     * This getter and the three after it read the first child (index 0), which addChild sets to
     * the most recently added one; with no children they return "" or 0.
     */
    public String getChildName() {
        String childName = "";
        try {
            if (getUser().mUserinfo != null && getUser().mUserinfo.childinfos != null) {
                if (getUser().mUserinfo.childinfos.size() > 0) {
                    childName = getUser().mUserinfo.childinfos.get(0).name;
                }
            }
        } catch (Exception e) {
        }
        return childName;
    }

    public String getChildId() {
        String childId = "";
        try {
            if (getUser().mUserinfo != null && getUser().mUserinfo.childinfos != null) {
                if (getUser().mUserinfo.childinfos.size() > 0) {
                    childId = getUser().mUserinfo.childinfos.get(0).childid;
                }
            }
        } catch (Exception e) {
        }
        return childId;
    }

    public int getAreaID() {
        int areaid = 0;
        try {
            if (getUser().mUserinfo != null && getUser().mUserinfo.childinfos != null) {
                if (getUser().mUserinfo.childinfos.size() > 0) {
                    areaid = getUser().mUserinfo.childinfos.get(0).regionCode;
                }
            }
        } catch (Exception e) {
        }
        return areaid;
    }

    /**
     * Parses the parent's regioncode string, so "310000" gives 310000; a null or non-numeric value
     * throws NumberFormatException, which is caught and leaves 0.
     */
    public int getParentRegionCode() {
        int regionCode = 0;
        try {
            if (getUser().mUserinfo != null) {
                regionCode = Integer.parseInt(getUser().mUserinfo.regioncode);
            }
        } catch (Exception e) {
        }
        return regionCode;
    }

    /**
     * Returns the first child's gradeId.
     */
    public int getChildClassID() {
        int classid = 0;
        try {
            if (getUser().mUserinfo != null && getUser().mUserinfo.childinfos != null) {
                if (getUser().mUserinfo.childinfos.size() > 0) {
                    classid = getUser().mUserinfo.childinfos.get(0).gradeId;
                }
            }
        } catch (Exception e) {
        }
        return classid;
    }

    /**
     * The first child whose childid equals the argument wins, and no match returns "". There is no
     * catch here, so a missing user or child list throws.
     */
    public String getChildName(String childId) {
        String childName = "";
        List<ChildInfosEntity> childInfos = getUser().mUserinfo.childinfos;
        for (int i = 0; i < childInfos.size(); i++) {
            if (childInfos.get(i).childid.equals(childId)) {
                childName = childInfos.get(i).name;
                break;
            }
        }
        return childName;
    }

    /**
     * Inserting at index 0 makes the new child the one that the first-child getters and the SDK
     * notification use. setUser runs, then setIsBind("1") calls setUser again, so observers
     * receive two values.
     */
    public List<ChildInfosEntity> addChild(ChildInfosEntity baby) {
        if (getUser().mUserinfo.childinfos == null) {
            List<ChildInfosEntity> child = new ArrayList<ChildInfosEntity>();
            getUser().mUserinfo.childinfos = child;
        }
        getUser().mUserinfo.childinfos.add(0, baby);
        setUser(mUserinfo);
        getInstance().setIsBind("1");
        return getUser().mUserinfo.childinfos;
    }

    /**
     * Removes the first element equal to baby, as List.remove does, then persists; the SDK is
     * notified with whichever child is now first.
     */
    public List<ChildInfosEntity> delChild(ChildInfosEntity baby) {
        getUser().mUserinfo.childinfos.remove(baby);
        setUser(mUserinfo);
        return getUser().mUserinfo.childinfos;
    }

    public List<ChildInfosEntity> clearChild() {
        getUser().mUserinfo.childinfos.clear();
        setUser(mUserinfo);
        return getUser().mUserinfo.childinfos;
    }

    /**
     * Linear search by emuid; returns null for a null list or when nothing matches.
     */
    public static OkayIMUserResponse.DataBean.FriendsBean getFriendForEM(String id, List<OkayIMUserResponse.DataBean.FriendsBean> list) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).emuid.equals(id)) {
                return list.get(i);
            }
        }
        return null;
    }
}
