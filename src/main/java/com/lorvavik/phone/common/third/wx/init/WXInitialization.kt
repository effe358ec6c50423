/*
 * Reads two meta-data entries from the app's manifest and passes them, with the context, to
 * CommonThirdWXApi's registerWxApp. The accept method lets an InitializationVisitor dispatch on
 * this concrete type.
 */
package com.lorvavik.phone.common.third.wx.init

import android.content.Context
import android.content.pm.PackageManager

import com.lorvavik.phone.common.privacyprotocol.InitializationBehave
import com.lorvavik.phone.common.privacyprotocol.InitializationVisitor
import com.lorvavik.phone.common.third.wx.CommonThirdWXApi

class WXInitialization : InitializationBehave.Init {

    override fun init(context: Context) {
        val packageManager = context.packageManager
        // GET_META_DATA is needed, because without it applicationInfo.metaData is not filled in.
        val applicationInfo = packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        //appid
        val WEIXIN_APPKEY = applicationInfo.metaData.getString("WEIXIN_APPKEY")
        //app id 对应的秘钥
        val WEIXIN_APPSECRET = applicationInfo.metaData.getString("WEIXIN_APPSECRET")

        CommonThirdWXApi.getInstance().registerWxApp(context, WEIXIN_APPKEY, WEIXIN_APPSECRET)

    }

    override fun accept(visitor: InitializationVisitor) {
        // With double dispatch, the visitor overload is picked by this class's static type.
        visitor.visit(this)
    }
}
