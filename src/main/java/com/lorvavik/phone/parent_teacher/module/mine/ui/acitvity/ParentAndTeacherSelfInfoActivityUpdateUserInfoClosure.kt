/*
 * Posts the given content as a profile change for the parent user, run as a suspend function on a
 * coroutine scope, with the activity kept for the result callback.
 */
package com.lorvavik.phone.parent_teacher.module.mine.ui.acitvity

import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.common.api.utils.await.awaitResult
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.widgets.toast.toast
import com.lorvavik.phone.parent_teacher.module.mine.utils.UserInfoHelp
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class ParentAndTeacherSelfInfoActivityUpdateUserInfoClosure(
    val activity: ParentAndTeacherSelfInfoActivity,
    val content: String
) : suspend (CoroutineScope) -> Unit {

    /**
     * The request is built, parsed and awaited in one chain; success goes to the closure built
     * from this object, and failure only shows a toast.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // If no parent user info exists, the uid value becomes the string "null" because toString
        // is called on a null uid.
        HttpWrapper.postJsonWB("plus-okay-middle/sapi/plusapi/user/modify")
            .add("uid", UserInfoHelp.getParentUserInfo()?.uid.toString())
            .add("token", UserInfoHelp.getParentUserInfo()?.token)
            .addJsonElement("user_info", JSONObject().apply {
                // The content is sent as the "reacode" field of a JSON object, which is added to
                // the request as a string under "user_info".
                put("reacode", content)
            }.toString())
            .toParser(ParentAndTeacherSelfInfoActivityUpdateUserInfoInvokeSuspendInlinedToClassClosure1x1())
            .awaitResult(ParentAndTeacherSelfInfoActivityUpdateUserInfoClosure1x2(this))
            .onFailure {
                // Any failed result shows this fixed message, whatever the actual cause.
                toast("网络异常")
            }
    }
}
