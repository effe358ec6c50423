/*
 * Event payload for the friend list and chat screens: type holds one of the MSG_ codes and the arg
 * fields carry extra values. Which of arg2 and arg3 gets a value depends on the constructor used.
 */
package com.lorvavik.jx.libmiddle.eventdata;

public class BusEventFriendData {
    public static int MSG_UPDATE_NOTES = 1; //当前界面更新  备注消息
    public static int MSG_UPDATE_PERMISSION = 0; //友伴列表界面更新 消息免打扰 权限
    public static final int MSG_UPDATE_NEWMESSAGE = 2; //当前 非chat界面 更新 最新收聊消息
    public static int MSG_UPDATE_REMARK = 3; //友伴列表界面更新 备注 无主动消息
    public static int MSG_FRENDS_UP = 4; //sm群更新通知
    public static int MSG_FRENDS_UP_OK = 5; //sm更新完成通知
    public static int MSG_WX_LOGINOK = 6; //wx后台登录成功
    public static int MSG_LOGIN_OUT = 7;//登出
    public static final int MSG_SHOW_MY_RED_POINT = 8;//显示"我的"红点
    public static final int MSG_BOUND_CHILD_UPDATE = 9;//绑定的孩子有变化
    public static final int MSG_SHOW_SUBSCRIBE_UPDATE = 10;//订阅内容有更新


    public int type;
    public String arg1;
    public int arg2;
    public String arg3;

    /**
     * Leaves arg3 null; the other constructor leaves arg2 at 0.
     */
    public BusEventFriendData(int type, String arg1,int arg2) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Leaves arg2 at its default 0 and sets the string arg3 instead.
     */
    public BusEventFriendData(int type, String arg1,String arg3) {
        this.type = type;
        this.arg1 = arg1;
        this.arg3 = arg3;
    }
}
