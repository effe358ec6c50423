/*
 * Resolves the service hosts for whichever environment HostSetting reports as current, either by
 * reading per-environment keys from HostConfig or by returning fixed strings. Every host getter
 * looks up the host type again on each read and caches nothing, so a change of environment shows
 * up on the next access. Any host type that a getter does not list goes to an else branch that
 * throws IllegalStateException. The isDebugAPK flag gates both the settings-screen jump and the
 * Flutter delegate values. In non-debug builds those return early or give empty strings.
 */
package com.lorvavik.phone.app.lib.common

import android.content.Intent
import com.lorvavik.jx.module.hostsetting.FlutterDelegateInfo
import com.lorvavik.jx.module.hostsetting.HostConfig
import com.lorvavik.jx.module.hostsetting.HostSetting
import com.lorvavik.jx.module.hostsetting.HostType
import com.lorvavik.phone.app.lib.common.init.LibCommonInit

object OkayUrls {

    // Enables the host settings screen and the Flutter delegate address.
    internal var isDebugAPK: Boolean = false

    /**
     * This is a read-only view of isDebugAPK, so callers can decide whether to offer the settings
     * entry; jumpSettings repeats the same check itself.
     */
    val canJumpSettings get() = isDebugAPK

    /**
     * When isDebugAPK is false, this does nothing. Otherwise LibCommonInit.context must already be
     * set, and Class.forName throws ClassNotFoundException if the activity class is not in the
     * APK.
     */
    fun jumpSettings() {
        if (!isDebugAPK) {
            return
        }
        val clz = Class.forName("com.lorvavik.jx.module.hostsetting.HostSettingActivity")
        Intent(LibCommonInit.context, clz).apply {
            // The context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK when
            // startActivity is called from a non-Activity context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.also { LibCommonInit.context.startActivity(it) }
    }

    /**
     * For example, a current type of DockerTest reads key_DockerTest_BaseUrl. Whatever
     * HostConfig.get returns is passed through unchanged, with no check for a missing value.
     */
    val baseHost
        get() = when (HostSetting.getCurrentHostType()) {
            HostType.Release -> HostConfig.get(HostConfig.key_Release_baseUrl)
            HostType.DockerDev -> HostConfig.get(HostConfig.key_DockerDev_BaseUrl)
            HostType.DockerStress -> HostConfig.get(HostConfig.key_DockerStress_BaseUrl)
            HostType.DockerGray -> HostConfig.get(HostConfig.key_DockerGray_BaseUrl)
            HostType.DockerYace -> HostConfig.get(HostConfig.key_DockerYace_BaseUrl)
            HostType.DockerTest -> HostConfig.get(HostConfig.key_DockerTest_BaseUrl)
            HostType.Dev -> HostConfig.get(HostConfig.key_Dev_BaseUrl)
            else -> throw java.lang.IllegalStateException("error environment")
        }


    /**
     * This uses the same environment-to-key mapping as baseHost, drawn from the shop-URL keys, and
     * the same throwing fallback.
     */
    val shopUrl
        get() = when (HostSetting.getCurrentHostType()) {
            HostType.Release -> HostConfig.get(HostConfig.key_Release_shopUrl)
            HostType.DockerDev -> HostConfig.get(HostConfig.key_DockerDev_ShopUrl)
            HostType.DockerStress -> HostConfig.get(HostConfig.key_DockerStress_ShopUrl)
            HostType.DockerGray -> HostConfig.get(HostConfig.key_DockerGray_ShopUrl)
            HostType.DockerYace -> HostConfig.get(HostConfig.key_DockerYace_ShopUrl)
            HostType.DockerTest -> HostConfig.get(HostConfig.key_DockerTest_ShopUrl)
            HostType.Dev -> HostConfig.get(HostConfig.key_Dev_ShopUrl)
            else -> throw java.lang.IllegalStateException("error environment")
        }


    /**
     * This uses the same mapping as baseHost with the point keys. The Release key uses a
     * lower-case naming form, unlike the other branches.
     */
    val pointHost
        get() = when (HostSetting.getCurrentHostType()) {
            HostType.Release -> HostConfig.get(HostConfig.key_Release_point)
            HostType.DockerDev -> HostConfig.get(HostConfig.key_DockerDev_Point)
            HostType.DockerStress -> HostConfig.get(HostConfig.key_DockerStress_Point)
            HostType.DockerGray -> HostConfig.get(HostConfig.key_DockerGray_Point)
            HostType.DockerYace -> HostConfig.get(HostConfig.key_DockerYace_Point)
            HostType.DockerTest -> HostConfig.get(HostConfig.key_DockerTest_Point)
            HostType.Dev -> HostConfig.get(HostConfig.key_Dev_Point)
            else -> throw java.lang.IllegalStateException("error environment")
        }

    /**
     * This uses the same mapping with the upload-file keys and is also reachable from Java as
     * uploadFileHostOf.
     */
    val uploadFileHost
        get() = when (HostSetting.getCurrentHostType()) {
            HostType.Release -> HostConfig.get(HostConfig.key_Release_upload_file)
            HostType.DockerDev -> HostConfig.get(HostConfig.key_DockerDev_UploadFile)
            HostType.DockerStress -> HostConfig.get(HostConfig.key_DockerStress_UploadFile)
            HostType.DockerGray -> HostConfig.get(HostConfig.key_DockerGray_UploadFile)
            HostType.DockerYace -> HostConfig.get(HostConfig.key_DockerYace_UploadFile)
            HostType.DockerTest -> HostConfig.get(HostConfig.key_DockerTest_UploadFile)
            HostType.Dev -> HostConfig.get(HostConfig.key_Dev_UploadFile)
            else -> throw java.lang.IllegalStateException("error environment")
        }

    /**
     * This uses the push-message keys. The six host types listed here are the only ones handled,
     * and any other type falls to the throwing else.
     */
    val pushMessageHost
        get() = when (HostSetting.getCurrentHostType()) {
            HostType.Release -> HostConfig.get(HostConfig.key_Release_PushMessage)
            HostType.DockerDev -> HostConfig.get(HostConfig.key_DockerDev_PushMessage)
            HostType.DockerStress -> HostConfig.get(HostConfig.key_DockerStress_PushMessage)
            HostType.DockerYace -> HostConfig.get(HostConfig.key_DockerYace_PushMessage)
            HostType.DockerTest -> HostConfig.get(HostConfig.key_DockerTest_PushMessage)
            HostType.Dev -> HostConfig.get(HostConfig.key_Dev_PushMessage)
            else -> throw java.lang.IllegalStateException("error environment")
        }

    /**
     * Unlike the other hosts, these addresses are literals in code rather than HostConfig entries,
     * so changing one needs a rebuild.
     */
    val h5Host
        get() = when (HostSetting.getCurrentHostType()) {
            HostType.DockerDev -> "https://static-dev.vendor-staging.example"
            HostType.DockerTest -> "https://static-test.vendor-staging.example"
            HostType.DockerStress -> "https://static-stress.vendor-staging.example"
            HostType.DockerYace -> "https://static-yace.vendor-staging.example"
            // DockerGray and Release return the same address.
            HostType.DockerGray -> "https://static.vendor-main.example"
            HostType.Release -> "https://static.vendor-main.example"
            // Dev is the only branch here that uses plain http instead of https.
            HostType.Dev -> "http://fe-static.vendor-staging.example"
            else -> throw java.lang.IllegalStateException("error environment")
        }

    /**
     * This uses the same mapping with the IM base-URL keys, one for each of the seven listed
     * environments.
     */
    val imHost
        get() = when (HostSetting.getCurrentHostType()) {
            HostType.Release -> HostConfig.get(HostConfig.key_Release_Im_BaseUrl)
            HostType.DockerDev -> HostConfig.get(HostConfig.key_DockerDev_Im_BaseUrl)
            HostType.DockerStress -> HostConfig.get(HostConfig.key_DockerStress_Im_BaseUrl)
            HostType.DockerGray -> HostConfig.get(HostConfig.key_DockerGray_Im_BaseUrl)
            HostType.DockerYace -> HostConfig.get(HostConfig.key_DockerYace_Im_BaseUrl)
            HostType.DockerTest -> HostConfig.get(HostConfig.key_DockerTest_Im_BaseUrl)
            HostType.Dev -> HostConfig.get(HostConfig.key_Dev_Im_BaseUrl)
            else -> throw java.lang.IllegalStateException("error environment")
        }

    /**
     * This uses the same mapping with the IM middle-layer keys and is also exposed to Java as
     * imMiddleHostOf.
     */
    val imMiddleHost
        get() = when (HostSetting.getCurrentHostType()) {
            HostType.Release -> HostConfig.get(HostConfig.key_Release_Im_Middle_BaseUrl)
            HostType.DockerDev -> HostConfig.get(HostConfig.key_DockerDev_Im_Middle_BaseUrl)
            HostType.DockerStress -> HostConfig.get(HostConfig.key_DockerStress_Im_Middle_BaseUrl)
            HostType.DockerGray -> HostConfig.get(HostConfig.key_DockerGray_Im_Middle_BaseUrl)
            HostType.DockerYace -> HostConfig.get(HostConfig.key_DockerYace_Im_Middle_BaseUrl)
            HostType.DockerTest -> HostConfig.get(HostConfig.key_DockerTest_Im_Middle_BaseUrl)
            HostType.Dev -> HostConfig.get(HostConfig.key_Dev_Im_Middle_BaseUrl)
            else -> throw java.lang.IllegalStateException("error environment")
        }

    /**
     * Non-debug builds get an empty string without touching FlutterDelegateInfo. In debug builds,
     * runCatching turns any exception from reading IP into an empty string, and the elvis operator
     * does the same for a null result.
     */
    val flutterDelegateIP: String
        get() {
            if (!isDebugAPK) {
                return ""
            }
            return runCatching {
                FlutterDelegateInfo.IP
            }.getOrNull() ?: ""
        }

    /**
     * This follows the same guard and fallback as flutterDelegateIP, applied to the Port value.
     */
    val flutterDelegatePort: String
        get() {
            if (!isDebugAPK) {
                return ""
            }
            return runCatching {
                FlutterDelegateInfo.Port
            }.getOrNull() ?: ""
        }

    // Callers also read the hosts in getter form.
    @JvmName("baseHostOf") fun getBaseHost() = baseHost
    @JvmName("h5HostOf") fun getH5Host() = h5Host
    @JvmName("imMiddleHostOf") fun getImMiddleHost() = imMiddleHost
    @JvmName("uploadFileHostOf") fun getUploadFileHost() = uploadFileHost
}
