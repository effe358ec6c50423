/*
 * Prepares the Tencent X5 web engine through QbSdk during pre-initialization. init is empty, so
 * all work happens in preInit, and accept passes this object to the visitor so that it can
 * dispatch on the type.
 */
package com.lorvavik.phone.common.widgets.init

import android.content.Context
import com.lorvavik.phone.common.privacyprotocol.InitializationBehave
import com.lorvavik.phone.common.privacyprotocol.InitializationVisitor
import com.tencent.smtt.sdk.QbSdk

internal class TbsInitialization : InitializationBehave.PreInit, InitializationBehave.Init {
    override fun preInit(context: Context) {
        val map = hashMapOf<String, Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        // The settings map is applied before initX5Environment so that these loader options are in
        // place when the environment starts.
        QbSdk.initTbsSettings(map)
        // Both callbacks are empty, so completion and whether X5 was actually used are ignored.
        QbSdk.initX5Environment(context, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {}

            override fun onViewInitFinished(isX5: Boolean) {}
        })
    }

    override fun accept(visitor: InitializationVisitor) {
        visitor.visit(this)
    }

    override fun init(context: Context) {

    }

}
