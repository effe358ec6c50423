/*
 * Keeps process-wide hooks for the HTTP layer: each setter stores its lambda in a package-level
 * property, replacing any earlier one, so later requests use whatever was set last.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu

object OkayHttp {
    /**
     * 服务端异常码回调监听
     */
    fun setServerAbnormalCodeListener(listener: (OkayHttpMeta) -> Unit){
        serverAbnormalCodeListener = listener
    }

    /**
     * 提供用户信息
     */
    fun offerUserInfo(tokenOffer: () -> String?, uidOffer: () -> String?){
        // The fully qualified names reach the package-level properties, because the parameters of
        // the same name shadow them.
        com.lorvavik.phone.app.lib.common.http.student.zhongxu.tokenOffer = tokenOffer
        com.lorvavik.phone.app.lib.common.http.student.zhongxu.uidOffer = uidOffer
    }

    /**
     * 设置全局的network请求回调接收，先于请求自身的回调执行
     */
    fun setGlobalResponseListenerBeforeCallback(listener: (String, OkayHttpBaseResponse) -> Unit){
        globalResponseListenerBeforeCallback = listener
    }

}
