/*
 * Flat bean for a message-center push: user, command and message fields, call and room details and
 * a page URL; numeric fields such as type and hideTitleBar are nullable Ints.
 */
package com.lorvavik.phone.parent.module.mine.data.bean

class ParentMineMessageCenterPushBean {
    /**
     * 用戶ID
     */
    var userId: String? = null
    var type: Int? = null
    var cmd: String? = null
    var instructionId: Long? = null
    var msgName: String? = null
    var msgType: String? = null
    var picId: Long? = null
    var publishId: String? = null
    var publishName: String? = null
    var callId: String? = null
    var roomId: String? = null
    var appId: Int? = null
    var userSig: String? = null
    var loadUrl: String? = null
    var hideTitleBar: Int? = null

}
