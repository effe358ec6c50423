/*
 * Posts the complaint to the submit endpoint on the IO dispatcher, using the uploaded screenshot
 * string, the text and the parties held by the activity. The listener records the outcome in a
 * local Result, which is checked back on the caller's context to either finish the activity with
 * RESULT_OK or show a failure toast.
 */
package com.lorvavik.phone.common.module.message.ui.activity

import android.app.Activity
import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.http.oldhttp.BaseHttpCallListener
import com.lorvavik.phone.app.lib.common.http.oldhttp.HttpTask
import com.lorvavik.phone.app.lib.common.http.oldhttp.RequestParams
import com.lorvavik.phone.common.bridge.internal.toastOnFailed
import com.lorvavik.phone.common.module.message.utlis.UserInfoHelp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicReference

internal class IMComplaintSubmitActivityDoSubmitClosure2(
    private val activity: IMComplaintSubmitActivity,
    private val comScreenShots: AtomicReference<String?>,
    private val content: AtomicReference<String?>
) {

    suspend fun run() {
        // Set only by the listener callbacks; if neither has run by the check below, it stays null
        // and counts as failure.
        var result: Result<Unit>? = null
        withContext(Dispatchers.IO) {
            val params = RequestParams()
            // Any exception while building parameters is only printed, and the request is still
            // sent with whatever was added.
            try {
                params.putParam("uid", UserInfoHelp.getStudentOrParentUid())
                params.putParam("token", UserInfoHelp.getStudentOrParentToken())

                // Both values are read from the AtomicReference holders at send time, so they must
                // be set before run is called.
                params.putParam("comScreenShots", comScreenShots.get())
                params.putParam("comContent", content.get())

                params.putParam("beComplainer", activity.beComplainer)
                params.putParam("beComplainerId", activity.beComplainerId)
                params.putParam("complainer", activity.complainer)
                params.putParam("complainerId", activity.complainerId)

                params.putParam("comType", activity.reasonContent)
                params.putParam("comTypeId", activity.reasonId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            HttpTask.getInstance()
                .postJson(
                    OkayUrls.baseHost,
                    UserInfoHelp.getRoleGateway() + "sapi/message/complain/submit",
                    params,
                    object : BaseHttpCallListener() {
                        override fun onFailed(requestError: RequestError) {
                            // Falls back to a plain IllegalStateException when the error carries
                            // no throwable, so the result is still a failure.
                            result = Result.failure(requestError.mThrowable ?: IllegalStateException())
                        }

                        override fun onSuccess(jsonObject: JSONObject) {
                            // A reply counts as success only when meta.ecode is 0; org.json's
                            // getJSONObject and getInt throw if those keys are missing.
                            if (jsonObject.getJSONObject("meta").getInt("ecode") == 0) {
                                result = Result.success(Unit)
                            } else {
                                result = Result.failure(IllegalStateException())
                            }
                        }
                    }, false
                )
        }
        // Hides the loading state before either outcome is shown.
        activity.showLoadSuccess()
        if (result?.isSuccess == true) {
            // toastOnFailed is used here to show the success message as well.
            toastOnFailed("\u6295\u8bc9\u5df2\u63d0\u4ea4")
            // RESULT_OK tells the launching screen that the complaint went through before this
            // activity closes.
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } else {
            // On failure the activity stays open with its input intact.
            toastOnFailed("\u6295\u8bc9\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
        }
    }
}
