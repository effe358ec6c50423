package com.lorvavik.jx.libmiddle.eventdata;

/**
 * Receivers branch on type, so values must stay distinct; 7 is not used by any constant here.
 */
public class BusEventMineData {
    public static final int MSG_UPDATE_LOGO = 0; //我的 个人信息布局 更新个人头像
    public static final int MSG_UPDATE_NAME = 1; //我的 个人信息布局 更新名字
    public static final int MSG_SCAN_OK = 2; //我 扫描 加群，加好友或者关注老师
    public static final int MSG_HX_USEREXCEPTION = 3; //im账号 不存在或者密码不对
    public static final int MSG_PHONE_REG_BOUND_WX_OK = 4; //手机号注册或登录绑定wx成功
    public static final int MSG_LOGIN_OK = 5; //手机号登录成功 im 登录成功
    public static final int MSG_LOGOUT_OK = 6; //手机号登出成功
    public static final int IM_ORDER_MESSAGE = 8; //金刚区 消息
    public static final int MSG_SERVICE_RED_POINT = 9; //金刚区 7天无忧
    public static final int MSG_RELATION_CHILD = 10; //关联/添加儿童 成功
    public static final int MSG_OKAY_CUSTOMER_RED_POINT = 11; //我的 消息红点
    public static final int MSG_OKAY_SCAN_BIND_CHILD = 12; //我的 扫码成为儿童家长
    public static final int MSG_OKAY_SCAN_JOINCLASS_SUC_CLOSE = 13; //扫码 加入班级成功，收到消息，关闭扫码功能， 跳转首页


    public int type;
    public String arg1;

    /**
     * arg1 carries the event's text payload and is stored exactly as passed.
     */
    public BusEventMineData(int type, String arg1) {
        this.type = type;
        this.arg1 = arg1;
    }

    public int getType() {
        return type;
    }

    /**
     * Lets one event object be re-sent under a different type.
     */
    public void setType(int type) {
        this.type = type;
    }


}
