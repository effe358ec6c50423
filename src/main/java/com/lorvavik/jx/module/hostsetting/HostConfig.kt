/*
 * Maps short string keys to base URLs for the backend environments named by HostType. The one
 * private map is all the state. Loading the object stores the Release URLs. setHost writes one URL
 * under every key of an environment, finding those keys by field name through reflection. get
 * reads a URL back, so a non-Release key only resolves after setHost has run for its environment.
 */
package com.lorvavik.jx.module.hostsetting

import java.util.HashMap

object HostConfig {
    /**
     * Filled in init with the Release hosts; the host settings screen adds the hosts of the
     * environment it points the app at (setHost).
     */
    private val hostMap: HashMap<String, String> = hashMapOf()

    /**
     * The value of each field, not its name, is the map key. setHost matches the key_<HostType
     * name>_ prefix of the name, so a new host needs a field with that exact prefix. Its value
     * must be used by no other field, or two environments would write to the same entry.
     */
    val key_DockerDev_Im_BaseUrl = "ddib"
    val key_DockerDev_Im_Middle_BaseUrl = "ddimb"

    val key_DockerStress_Im_BaseUrl = "dhib"
    val key_DockerStress_Im_Middle_BaseUrl = "dhimb"

    val key_DockerYace_BaseUrl = "dyb"
    val key_DockerYace_ShopUrl = "dys"
    val key_DockerYace_Point = "dyp"
    val key_DockerYace_UploadFile = "dyuf"
    val key_DockerYace_PushMessage = "dypm"
    val key_DockerYace_H5 = "dyh5"
    val key_DockerYace_Im_BaseUrl = "dyib"
    val key_DockerYace_Im_Middle_BaseUrl = "dyimb"

    //Docker 测试
    val key_DockerTest_BaseUrl = "dtb"
    val key_DockerTest_ShopUrl = "dts"
    val key_DockerTest_Point = "dtp"
    val key_DockerTest_UploadFile = "dtuf"
    val key_DockerTest_PushMessage = "dtpm"
    val key_DockerTest_H5 = "dth5"
    val key_DockerTest_Im_BaseUrl = "dtib"
    val key_DockerTest_Im_Middle_BaseUrl = "dtimb"

    //docker灰度地址
    val key_DockerGray_BaseUrl = "dgb"
    val key_DockerGray_ShopUrl = "dgs"
    val key_DockerGray_Point = "dgp"
    val key_DockerGray_UploadFile = "dguf"
    val key_DockerGray_PushMessage = "dgpm"
    val key_DockerGray_H5 = "dgh5"
    val key_DockerGray_Im_BaseUrl = "dgib"
    val key_DockerGray_Im_Middle_BaseUrl = "dgimb"

    //开发的im地址
    val key_Dev_Im_BaseUrl = "dib"
    val key_Dev_Im_Middle_BaseUrl = "dimb"

    val key_DockerDev_BaseUrl = "ddb"
    val key_DockerDev_ShopUrl = "dds"
    val key_DockerDev_Mall = "ddm"
    val key_DockerDev_Order = "ddo"
    val key_DockerDev_IM_Middle = "ddim1"
    val key_DockerDev_IM_Main = "ddim2"
    val key_DockerDev_Point = "ddp"
    val key_DockerDev_UploadFile = "dduf"
    val key_DockerDev_PushMessage = "ddpm"
    val key_DockerDev_H5 = "ddh5"

    val key_DockerStress_BaseUrl = "dhb"
    val key_DockerStress_ShopUrl = "dhs"
    val key_DockerStress_Mall = "dhm"
    val key_DockerStress_Order = "dho"
    val key_DockerStress_IM_Middle = "dhim1"
    val key_DockerStress_IM_Main = "dhim2"
    val key_DockerStress_Point = "dhp"
    val key_DockerStress_UploadFile = "dhuf"
    val key_DockerStress_PushMessage = "dhpm"
    val key_DockerStress_H5 = "dhh5"

    val key_Dev_BaseUrl = "db"
    val key_Dev_ShopUrl = "ds"
    val key_Dev_Mall = "dm"
    val key_Dev_Order = "do"
    val key_Dev_IM_Middle = "dim1"
    val key_Dev_IM_Main = "dim2"
    val key_Dev_Point = "dp"
    val key_Dev_UploadFile = "duf"
    val key_Dev_PushMessage = "dpm"
    val key_Dev_H5 = "dh5"

    /**
     * These are the only keys that init fills, so get works for them with no setHost call.
     */
    val key_Release_baseUrl = "1"
    val key_Release_shopUrl = "2"
    val key_Release_order = "3"
    val key_Release_im_middle = "4"
    val key_Release_im_main = "5"
    val key_Release_point = "6"
    val key_Release_upload_file = "7"
    val key_Release_PushMessage = "8"
    val key_Release_H5 = "9"
    val key_Release_Im_BaseUrl = "10"
    val key_Release_Im_Middle_BaseUrl = "11"

    /**
     * This block sits below the key fields because initializers run in text order; placed above
     * them, it would read the keys before they are assigned.
     */
    init {
        hostMap[key_Release_baseUrl] = "https://gateway.eduhost.example/"//正式master地址
        hostMap[key_Release_shopUrl] = "https://m.shophost.example/"
        hostMap[key_Release_order] = "https://x.shophost.example/"
        hostMap[key_Release_im_middle] = "https://middleim.eduhost.example"
        hostMap[key_Release_im_main] = "https://im.eduhost.example"
        hostMap[key_Release_point] = "https://logreport.eduhost.example/"
        hostMap[key_Release_upload_file] = "https://uploads.eduhost.example/"
        hostMap[key_Release_PushMessage] = "https://msg.eduhost.example/"
        hostMap[key_Release_H5] = "https://static.eduhost.example"

        hostMap[key_Release_Im_BaseUrl] = "https://instruction.eduhost.example:38899/"
        hostMap[key_Release_Im_Middle_BaseUrl] = "https://api.eduhost.example/"
    }

    /**
     * An unknown key, or one whose environment was never set, throws instead of returning null.
     */
    fun get(key:String):String{
        return hostMap[key]?: throw IllegalStateException("Nonexistent Key")
    }

    /**
     * Points every host of one environment (each key_<type>_ key above) at url.
     */
    fun setHost(type: HostType, url: String) {
        // For example, setHost(HostType.Dev, u) matches the twelve key_Dev_ fields, so "db", "ds",
        // "dib" and the rest all map to u. key_DockerDev_ fields are not matched, because
        // "key_DockerDev_" does not start with "key_Dev_".
        HostConfig::class.java.declaredFields
            .filter { it.name.startsWith("key_${type.name}_") }
            .forEach {
                // The backing fields of these vals are private, so reading them through reflection
                // needs access enabled first.
                it.isAccessible = true
                hostMap[it.get(this) as String] = url
            }
    }
}
