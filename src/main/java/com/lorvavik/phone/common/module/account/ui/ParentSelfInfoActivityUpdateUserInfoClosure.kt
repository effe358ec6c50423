/*
 * Sends a request to change the parent's name or region code and applies the reply. It runs as a
 * suspend function that takes a CoroutineScope. On a zero response code it updates the matching
 * button text and the cached parent user info, shows a toast and hides the keyboard. Nonzero codes
 * and request exceptions each lead to a toast.
 */
package com.lorvavik.phone.common.module.account.ui

import android.text.TextUtils
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.utils.StringSplitUtil
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.api.utils.await.awaitResult
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.module.account.data.bean.UpdateSelfInfoResponse
import com.lorvavik.phone.common.module.account.utils.UserInfoUtil
import com.lorvavik.phone.common.widgets.toast.toast
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class ParentSelfInfoActivityUpdateUserInfoClosure(
    private val activity: ParentSelfInfoActivity,
    private val type: String,
    private val content: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The uid and token come from UserInfoUtil when the request is built.
        val result = HttpWrapper.postJsonWB("plus-okay-middle/sapi/plusapi/user/modify")
            .add("uid", UserInfoUtil.getUid())
            .add("token", UserInfoUtil.getToken())
            .addJsonElement("user_info", JSONObject().let { json ->
                if (type == "1") {
                    json.put("name", content)
                } else {
                    json.put("reacode", content)
                }
                // user_info is sent as a serialized JSON string.
                json.toString()
            }).toParser<UpdateSelfInfoResponse>()
            .awaitResult {
                if (it.code != 0) {
                    // The server message is shown only if it is still non-empty after splitString.
                    if (!TextUtils.isEmpty(StringSplitUtil.splitString(it.message.value()))) {
                        it.message.value().toast()
                    }
                    // Returning here leaves the buttons, the cached info and the keyboard
                    // unchanged.
                    return@awaitResult
                }
                if (type == "1") {
                    activity.binding.btnName.setRightText(it.data?.name.value())
                    UserInfoUtil.getParentUserInfo()?.onParentWritable(ParentSelfInfoActivityUpdateUserInfoClosure1x2x1(it))
                } else {
                    UserInfoUtil.getParentUserInfo()?.onParentWritable(ParentSelfInfoActivityUpdateUserInfoClosure1x2x2(it))
                    // In the region branch, the cached info is written before the button text is
                    // set, which is the reverse of the name branch.
                    activity.binding.btnRegion.setRightText(it.data?.areaname.value())
                }
                "修改成功".toast()
                activity.hideKeyboard(activity.binding.root)
            }
        // This toast appears only when the awaited result holds an exception. A nonzero response
        // code does not reach it.
        if (result.exceptionOrNull() != null) {
            "网络异常".toast()
        }
    }
}
