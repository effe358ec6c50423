/*
 * Submits a complaint. On the IO dispatcher it builds request parameters from the current user,
 * the two shared text references and the activity's complaint fields, posts them as JSON, and
 * records the outcome in a Result. Back on the calling context it dismisses the loading dialog.
 * Then it either reports success, sets RESULT_OK and finishes, or shows a retry message.
 */
package com.lorvavik.jx.module.parent.activity.message

import android.app.Activity

import com.lorvavik.jx.core.exts.toastOnFailed
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener
import com.lorvavik.jx.libmiddle.common.http.HttpTask
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams
import com.lorvavik.okayapp_lib_http.http.impl.RequestError

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

internal class IMComplaintSubmitActivityDoSubmitClosure2(
    private val activity: IMComplaintSubmitActivity,
    private val comScreenShots: AtomicReference<String?>,
    private val content: AtomicReference<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If neither callback has set this by the time the IO block ends, it stays null, and the
        // check below treats null as a failure.
        var result: Result<Unit>? = null
        withContext(Dispatchers.IO) {
            val params = RequestParams()
            // A throwing putParam is only logged. The request is still sent with whatever
            // parameters were added before the exception.
            try {
                params.putParam("uid", OkayUser.getInstance().userId)
                params.putParam("token", OkayUser.getInstance().token)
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
                .postJson(Urls.BASE_URL, Urls.getInstance().URL_MESSAGE_COMPLAIN_SUBMIT, params,
                    object : BaseHttpCallListener() {

                        override fun onFailed(requestError: RequestError) {
                            // Falls back to a bare IllegalStateException when the error carries no
                            // throwable, so the failure is still recorded.
                            result = Result.failure(requestError.mThrowable ?: IllegalStateException())
                        }

                        override fun onSuccess(jsonObject: JSONObject) {
                            // Success only when meta.ecode is 0; any other code becomes a failure.
                            // org.json throws if "meta" or "ecode" is missing.
                            if (jsonObject.getJSONObject("meta").getInt("ecode") == 0) {
                                result = Result.success(Unit)
                            } else {
                                result = Result.failure(IllegalStateException())
                            }
                        }
                    }, false)
        }

        activity.loadingDialog.dismiss()

        if (result?.isSuccess == true) {
            // toastOnFailed is used for the success message as well.
            toastOnFailed("投诉已提交")
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } else {
            toastOnFailed("投诉提交失败，请重试")
        }
    }
}
