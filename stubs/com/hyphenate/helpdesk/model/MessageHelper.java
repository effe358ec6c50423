// Stand-in for the Easemob customer-service SDK: message helpers. No agent ever answers, as the server is never reached.
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;

public class MessageHelper {
    /** Null: no agent answered the message. */
    public static AgentInfo getAgentInfo(Message message) {
        return null;
    }

    /** An invitation to rate goes into the stored conversation; nothing is stored, so nothing is made. */
    public static void createInviteCommentMsg(Message message, String text) {
    }

    /** The thank-you for a rating goes into the stored conversation; nothing is stored, so nothing is made. */
    public static void createCommentSuccessMsg(Message message, String text) {
    }
}
