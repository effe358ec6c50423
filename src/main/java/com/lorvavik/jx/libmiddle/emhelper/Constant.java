/*
 * String keys for the chat helper, added to those inherited from EaseConstant. They cover list
 * item identifiers, action names for group and contact changes, account-state keys, a robot
 * message attribute, and the emid and emname keys.
 */
package com.lorvavik.jx.libmiddle.emhelper;

import com.hyphenate.easeui.EaseConstant;

/**
 * 常量类
 *
 */
public class Constant extends EaseConstant {

    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";

    /**
     * ChatActivity reads the chat partner's id from its launching intent under this key.
     */
    public static final String EMID = "emid";
    public static final String EM_NAME = "emname";
}
