/*
 * For the "messagesetting" path, it writes audio_state and vibration_state into params as 1 or 0
 * from the stored reminder states. Any other path leaves params untouched.
 */
package com.lorvavik.jx.libmiddle.flutter.boost;

import com.lorvavik.jx.libmiddle.common.utils.NotificationCreateUtil;

import java.util.HashMap;

public class BoostParams {

    public static void makeBoostParams(String path, HashMap<Object,Object> params) {
        if ("messagesetting".equals(path)) {
            if (NotificationCreateUtil.getMsgVoiceRemindState()) {params.put("audio_state",1);}
            else {params.put("audio_state",0);}

            if (NotificationCreateUtil.getMsgVirateRemindState()) {params.put("vibration_state",1);}
            else {params.put("vibration_state",0);}
        }
    }
}
