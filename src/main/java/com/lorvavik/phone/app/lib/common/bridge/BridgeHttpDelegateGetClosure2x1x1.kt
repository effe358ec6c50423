/*
 * Adapts a GET callback to two lambdas: a response body is parsed with fastjson into clazz and
 * routed by its ecode. A transport failure becomes a message chosen by network state.
 */
package com.lorvavik.phone.app.lib.common.bridge

import com.alibaba.fastjson.JSON
import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import com.lorvavik.phone.app.lib.common.http.oldhttp.BaseHttpCallListener
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean
import com.lorvavik.phone.common.utils.NetUtils
import org.json.JSONObject

class BridgeHttpDelegateGetClosure2x1x1(
    private val clazz: Class<*>,
    private val onSuccessCallback: (bean: HttpBaseBean) -> Unit,
    private val onFailedCallback: (emsg: String?, ecode: Int?) -> Unit
) : BaseHttpCallListener() {
    override fun onSuccess(jsonObject: JSONObject?) {
        // The cast fails unless clazz is HttpBaseBean or one of its subclasses.
        val bean = JSON.parseObject(jsonObject.toString(), clazz) as HttpBaseBean
        // Only ecode 0 counts as success; a null ecode or 5 goes to onFailedCallback with the
        // bean's emsg.
        if (bean.ecode == null || bean.ecode != 0) {
            onFailedCallback.invoke(bean.emsg, bean.ecode)
        } else {
            onSuccessCallback.invoke(bean)
        }
    }

    override fun onFailed(requestError: RequestError?) {
        // Passes a null ecode when requestError is null.
        onFailedCallback.invoke(
            if (NetUtils.isNetworkConnected()) "服务加载异常" else "网络不给力",
            requestError?.ecode
        )
    }

}
