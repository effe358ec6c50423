/*
 * EaseChatFragment variant that hides its own title bar, since ChatActivity supplies one, and on
 * setup marks the current conversation as read.
 */
package com.lorvavik.jx.libmiddle.emhelper.ui;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.lorvavik.jx.libmiddle.base.DemoHelper;

public class ChatFragment extends EaseChatFragment{

    @Override
    protected void initView() {
        super.initView();
        hideTitleBar();
    }

    @Override
    protected void setUpView() {
        super.setUpView();


        EMClient.getInstance().chatManager().getConversation(toChatUsername).markAllMessagesAsRead();

        // For single chats with a known user, a non-null toAvatar replaces the stored avatar on
        // every entry, and the contact is saved through DemoHelper.
        if(chatType == EaseConstant.CHATTYPE_SINGLE && EaseUserUtils.getUserInfo(toChatUsername) != null){
            EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);//每次进入聊天都重新赋值头像
            if(toAvatar != null) {
                user.setAvatar(toAvatar);
                DemoHelper.getInstance().saveContact(user);
            }
        }
    }

}
