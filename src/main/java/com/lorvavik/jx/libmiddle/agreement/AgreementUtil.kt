/*
 * Syncs the locally stored privacy-protocol state with a server configuration and shows the
 * agreement dialogs. pullProtocolVersion sends the stored version through getAgreementJudgedata,
 * which posts a JSON request and calls back only when the reply parses with ecode 0. The success
 * handler stores the update status, title, content and new version through AgreementUpdateUtil.
 * The three dialog functions pass fixed texts to RemindDialog. showPrivacyProtocolUpdateDialog
 * reads the content that a pull saved, so a pull must have succeeded before that dialog has text
 * to show.
 */
package com.lorvavik.jx.libmiddle.agreement

import android.app.Activity
import android.graphics.Color

import com.alibaba.fastjson.JSON
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.common.entity.AgreementJudgeResponse
import com.lorvavik.jx.libmiddle.common.entity.TextSpanEntity
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener
import com.lorvavik.jx.libmiddle.common.http.HttpTask
import com.lorvavik.jx.libmiddle.common.utils.AgreementUpdateUtil
import com.lorvavik.jx.libmiddle.common.utils.RemindDialog
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams
import com.lorvavik.okayapp_lib_http.http.impl.RequestError

import java.lang.ref.WeakReference

import org.json.JSONObject

object AgreementUtil {
    interface AgreeCallBack {
        fun callSuccess(response: AgreementJudgeResponse)
        fun callFaliure()
    }

    //拉取协议管理后台版本
    fun pullProtocolVersion() {
        // need_data is 1 here; a failed request is ignored, which leaves the stored values
        // unchanged.
        getAgreementJudgedata(PRIVACY_PROTOCOL_CONFIG, 1, object: AgreeCallBack{
            override fun callFaliure() {
            }

            override fun callSuccess(response: AgreementJudgeResponse) {
               response.data?.let {data ->
                   val protocolVersion = AgreementUpdateUtil.getPrivacyProtocolVersion()
                   // The server's update status is kept only when an earlier version is already
                   // stored. On a first run, with a null, empty or "0" version, the status is
                   // forced to "0" and the title and content are blanked, so no update prompt
                   // follows.
                   if(protocolVersion?.isNotEmpty() == true && protocolVersion != "0") {
                       // update_status is stored as its string form, matching the "0" string
                       // written in the other branch.
                       AgreementUpdateUtil.savePrivacyProtocolUpdateStatus(data.update_status.toString())
                       // The title and content are overwritten only when the server sends them;
                       // missing fields keep the previously stored text.
                       data.protocol_info?.let {info ->
                           info.title?.let { AgreementUpdateUtil.savePrivacyProtocolUpdateTitle(it) }
                           info.content?.let { AgreementUpdateUtil.savePrivacyProtocolUpdateContent(it) }
                       }
                   } else {
                       AgreementUpdateUtil.savePrivacyProtocolUpdateStatus("0")
                       AgreementUpdateUtil.savePrivacyProtocolUpdateTitle("")
                       AgreementUpdateUtil.savePrivacyProtocolUpdateContent("")
                   }
                   // The version is saved in both branches when present. This is why the next pull
                   // takes the first branch and starts honouring update_status.
                   data.version?.let { AgreementUpdateUtil.savePrivacyProtocolVersion(it) }
               }
            }
        })
    }

    //隐私协议admin管理后台协议配置标记
    private val PRIVACY_PROTOCOL_CONFIG = "SEPARATE_CONFIRM_PROTOCOL"

    /**
     * uid and token are added only for a logged-in user. config_version falls back to "0", the
     * same value the success handler treats as "no version". If a putParam call throws, the stack
     * trace is printed and the request is still sent with the parameters set so far.
     */
    private fun getAgreementJudgedata(config_sign: String, need_data: Int, listenter: AgreeCallBack?) {
        val params = RequestParams()
        try {
            if (OkayUser.getInstance().isLogin) {
                params.putParam("uid", OkayUser.getInstance().userId)
                params.putParam("token", OkayUser.getInstance().token)
            }
            params.putParam("config_sign", config_sign)
            params.putParam("config_version", AgreementUpdateUtil.getPrivacyProtocolVersion() ?: "0")
            params.putParam("product_id", 1)
            params.putParam("need_data", need_data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpTask.getInstance().postJson(Urls.BASE_URL, Urls.getInstance().URL_APP_CONFIG_NEW_PROTOCOL,
            params, object : BaseHttpCallListener() {
                override fun onFailed(requestError: RequestError) {
                    listenter?.callFaliure()
                }

                // A null parse result or a nonzero ecode calls neither callSuccess nor
                // callFaliure, so the caller hears nothing in those cases.
                override fun onSuccess(jsonObject: JSONObject) {
                    val reponse = JSON.parseObject(jsonObject.toString(), AgreementJudgeResponse::class.java)
                    reponse?.let {
                        if (it.meta.ecode == 0) {
                            listenter?.callSuccess(it)
                        }
                    }
                }
            })
    }

    /**
     * The spans mark character ranges 57–63 and 64–70 of the message passed below. Any edit to
     * that message text moves which characters become the user-protocol and privacy-protocol
     * links.
     */
    fun showPrivacyProtocolDialog(context: WeakReference<Activity>, callback: RemindDialog.RemindDialogCallback) {
        val  spanContents = mutableListOf<TextSpanEntity>()
        spanContents.add(TextSpanEntity(Urls.BASE_URL + Urls.getInstance().URL_USER_PROTOCOL, 57, 63, Color.parseColor("#45C4D9")))
        spanContents.add(TextSpanEntity(Urls.BASE_URL + Urls.getInstance().URL_PRIVACY_PROTOCOL, 64, 70, Color.parseColor("#45C4D9")))
        RemindDialog.showDialog(context, 10,false, "用户协议与隐私政策",
            "感谢您选择本产品，我们非常重视您的个人信息和隐私保护。为更好地保障您的个人权益，在使用我们的产品前，请务必审慎阅读《用户协议》和《隐私政策》内的所有条款，如您对以上协议内容有任何疑问，可通过协议内的邮箱与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意并继续”，开始使用我们的产品和服务！",
            "不同意", "同意", "", spanContents, callback)
    }

    fun showPrivacyProtocolUpdateDialog(context: WeakReference<Activity>, callback: RemindDialog.RemindDialogCallback) {
        // The body is the content saved by pullProtocolVersion; a null span list means the text
        // has no links.
        RemindDialog.showDialog(context, 11,false, "协议更新提示", AgreementUpdateUtil.getPrivacyProtocolUpdateContent(),
            "不同意", "同意", "", null, callback)
    }

    fun showPrivacyProtocolUpdateSecondConfigDialog(context: WeakReference<Activity>, callback: RemindDialog.RemindDialogCallback) {
        // This confirmation has an empty title and uses its own button labels.
        RemindDialog.showDialog(context, 8,false, "",
            "我们将严格按照条款内容向您提供服务。若不同意协议的更新，您可以点击“不同意”则会退出登录，我们将无法继续为您提供服务。", "不同意并退出", "我再想想",
            "", null, callback)
    }
}
