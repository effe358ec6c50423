/*
 * Holds one lazily created Weibo API object for the whole process, plus the permission scope
 * string used with it; getInstance builds the object from the first context it is given and then
 * returns that same object.
 */
package com.lorvavik.phone.common.share.core

import android.content.Context
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory

class CommonShareWeiBoApi {
    companion object {
        private  var instance: IWBAPI? = null
        val SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"
        fun getInstance(context: Context?) : IWBAPI? {
            if (instance == null) {
                instance = WBAPIFactory.createWBAPI(context);
            }
            return instance
        }
    }
}
