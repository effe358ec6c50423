/*
 * Reads SDK keys from the app's manifest meta-data and uses them to set up the Umeng analytics and
 * share SDKs and the app's own WeChat and QQ wrappers. preInit only hands the Umeng app key and
 * channel to UMConfigure. init repeats that lookup and completes Umeng initialization. It then
 * gives WeChat, QQ and Sina Weibo their credentials and one shared file-provider authority, before
 * starting the analytics engine and the share config. The class joins the initialization framework
 * as both a pre-init and an init step, and accept lets a visitor dispatch on it.
 */
package com.lorvavik.jx.libmiddle.um

import android.content.Context
import android.content.pm.PackageManager

import com.lorvavik.jx.core.share.OkayQQApi
import com.lorvavik.jx.core.share.OkayWXApi
import com.lorvavik.jx.core.statistic.OkayAppAnalyticsEngine
import com.lorvavik.jx.libmiddle.initialization.InitializationBehave
import com.lorvavik.jx.libmiddle.initialization.InitializationVisitor
import com.tencent.tauth.Tencent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig

class UMInitialization  :InitializationBehave.PreInit, InitializationBehave.Init{
    override fun preInit(context: Context) {
        //开启详细log
        UMConfigure.setLogEnabled(true)

        // GET_META_DATA is needed here: without that flag, applicationInfo.metaData is not filled
        // in and the key lookups below have nothing to read.
        val applicationInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        // Key and channel come from manifest meta-data entries, so changing them means editing the
        // manifest rather than this code.
        UMConfigure.preInit(
            context,
            applicationInfo.metaData.getString("UMENG_APPKEY"),
            applicationInfo.metaData.getString("UMENG_CHANNEL")
        )
    }


    override fun init(context: Context) {
        val packageName = context.packageName
        // One authority is built from the package name and shared by the WeChat, QQ and Sina
        // providers below; for example com.example.app gives com.example.app.fileprovider.
        val fileprovider = "$packageName.fileprovider"
        //正常初始化
        val applicationInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        UMConfigure.init(
            context,
            applicationInfo.metaData.getString("UMENG_APPKEY"),
            applicationInfo.metaData.getString("UMENG_CHANNEL"),
            UMConfigure.DEVICE_TYPE_PHONE, ""
        )

        //设置微信登陆appkey
        val weixinAppKey = applicationInfo.metaData.getString("WEIXIN_APPKEY")
        val weixinAppSecret = applicationInfo.metaData.getString("WEIXIN_APPSECRET")
        PlatformConfig.setWeixin(weixinAppKey, weixinAppSecret)
        PlatformConfig.setWXFileProvider(fileprovider)
        // The same WeChat key and secret feed both the Umeng platform config and the app's own
        // WeChat wrapper, so both are set from one read.
        OkayWXApi.getInstance()
            .registerWxApp(context, weixinAppKey, weixinAppSecret)

        //QQ登陆 appId
        val qqAppId = applicationInfo.metaData.getString("QQ_APP_ID")
        val qqAppKey = applicationInfo.metaData.getString("QQ_APPKEY")
        PlatformConfig.setQQZone(qqAppId, qqAppKey)
        PlatformConfig.setQQFileProvider(fileprovider)
        // As with WeChat, the QQ id and key go both to the Umeng config and to the app's QQ
        // wrapper.
        OkayQQApi.getInstance().registerQQApp(context, qqAppId, qqAppKey)

        //新浪微博
        val sinaKey = applicationInfo.metaData.getString("SINA_APP_KEY")
        val sinaSecret = applicationInfo.metaData.getString("SINA_APP_SECRET")
        PlatformConfig.setSinaWeibo(sinaKey, sinaSecret, "http://sns.whalecloud.com")
        PlatformConfig.setSinaFileProvider(fileprovider)

        OkayAppAnalyticsEngine.getInstatnce().init(context);

        val config = UMShareConfig()
        // Asks the share SDK to authorize again when fetching user info, then applies this config
        // to the UMShareAPI instance for this context.
        config.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(context).setShareConfig(config);
        // 开放平台，TencentOpenApi使用
        Tencent.setIsPermissionGranted(true)
    }

    override fun accept(visitor: InitializationVisitor) {
        visitor.visit(this)
    }

}
