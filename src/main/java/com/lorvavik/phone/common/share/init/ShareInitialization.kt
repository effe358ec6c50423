/*
 * Reads share keys from the app's manifest meta-data and uses them to set up Umeng and its WeChat
 * and QQ platforms. It also registers QQ and Weibo through their own wrapper APIs. accept lets an
 * InitializationVisitor dispatch on this component.
 */
package com.lorvavik.phone.common.share.init

import android.content.Context
import android.content.pm.PackageManager
import com.lorvavik.phone.common.privacyprotocol.InitializationBehave
import com.lorvavik.phone.common.privacyprotocol.InitializationVisitor
import com.lorvavik.phone.common.share.core.CommonShareQQApi
import com.lorvavik.phone.common.share.core.CommonShareWeiBoApi
import com.sina.weibo.sdk.auth.AuthInfo
import com.tencent.tauth.Tencent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig

class ShareInitialization: InitializationBehave.Init {
    override fun init(context: Context) {
        context.run {

            // 友盟
            val packageName = packageName + ".fileprovider"
            var metaData = packageManager
                    .getApplicationInfo(
                        this.packageName,
                        PackageManager.GET_META_DATA
                    ).metaData

            // Each key is read with Bundle.getString, so a missing meta-data entry is passed on as
            // null.
            UMConfigure.init(
                this, metaData.getString("UMENG_APPKEY"),
                metaData.getString("UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, ""
            )

            // 友盟--微信
            PlatformConfig.setWeixin(
                metaData.getString("WEIXIN_APPKEY"),
                metaData.getString("WEIXIN_APPSECRET")
            )

            PlatformConfig.setWXFileProvider(packageName)

            // 友盟--QQ

            var qqAppId = metaData.getString("QQ_APP_ID")
            var qqAppKey = metaData.getString("QQ_APPKEY")

            PlatformConfig.setQQZone(qqAppId, qqAppKey)
            PlatformConfig.setQQFileProvider(packageName)

            // QQ 单独接入 一定要检查分享能不能成功
            CommonShareQQApi.getInstance().registerQQApp(this, qqAppId, qqAppKey)

            // 注册微博app
            val sinaAppKey = metaData.getString("SINA_APP_KEY")
            val sinaAppSecret = metaData.getString("SINA_APP_SECRET")

            CommonShareWeiBoApi.getInstance(this)
                ?.registerApp(this, AuthInfo(this, sinaAppKey, sinaAppSecret, CommonShareWeiBoApi.SCOPE))
            Tencent.setIsPermissionGranted(true)
        }
    }

    override fun accept(visitor: InitializationVisitor) {
        // Passing this lets the visitor choose its overload from the concrete type.
        visitor.visit(this)
    }

}
