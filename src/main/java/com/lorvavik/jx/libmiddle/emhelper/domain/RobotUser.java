/*
 * Chat user whose username is lowercased before it reaches EaseUser, so a null username throws.
 */
package com.lorvavik.jx.libmiddle.emhelper.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}
