/*
 * Resolves each service's host for the current environment. Every public function hands pick one
 * HostConfig key per environment; pick asks HostSetting for the current HostType and returns
 * HostConfig's value for the matching key. Any HostType not named in the when, Release included,
 * falls to the release key. Nothing is cached here, so each call reads HostSetting and HostConfig
 * again.
 */
package com.lorvavik.jx.core.utils

import com.lorvavik.jx.module.hostsetting.HostConfig
import com.lorvavik.jx.module.hostsetting.HostSetting
import com.lorvavik.jx.module.hostsetting.HostType

/**
 * The hosts of the environment chosen on the host-setting screen (Release unless one was chosen), for the older
 * screens' Urls and domain check.
 */
object HostUrls {

    /**
     * Argument order is fixed as release, DockerDev, DockerStress, DockerGray, DockerYace,
     * DockerTest, Dev. All seven are plain strings, so a swapped argument at a call site still
     * compiles and routes one environment to another's host.
     */
    private fun pick(release: String, dockerDev: String, dockerStress: String, dockerGray: String,
                     dockerYace: String, dockerTest: String, dev: String): String =
        when (HostSetting.getCurrentHostType()) {
            HostType.DockerDev -> HostConfig.get(dockerDev)
            HostType.DockerStress -> HostConfig.get(dockerStress)
            HostType.DockerGray -> HostConfig.get(dockerGray)
            HostType.DockerYace -> HostConfig.get(dockerYace)
            HostType.DockerTest -> HostConfig.get(dockerTest)
            HostType.Dev -> HostConfig.get(dev)
            else -> HostConfig.get(release)
        }

    @JvmStatic
    fun base() = with(HostConfig) {
        pick(key_Release_baseUrl, key_DockerDev_BaseUrl, key_DockerStress_BaseUrl, key_DockerGray_BaseUrl,
            key_DockerYace_BaseUrl, key_DockerTest_BaseUrl, key_Dev_BaseUrl)
    }

    @JvmStatic
    fun shop() = with(HostConfig) {
        pick(key_Release_shopUrl, key_DockerDev_ShopUrl, key_DockerStress_ShopUrl, key_DockerGray_ShopUrl,
            key_DockerYace_ShopUrl, key_DockerTest_ShopUrl, key_Dev_ShopUrl)
    }

    @JvmStatic
    fun point() = with(HostConfig) {
        pick(key_Release_point, key_DockerDev_Point, key_DockerStress_Point, key_DockerGray_Point,
            key_DockerYace_Point, key_DockerTest_Point, key_Dev_Point)
    }

    @JvmStatic
    fun upload() = with(HostConfig) {
        pick(key_Release_upload_file, key_DockerDev_UploadFile, key_DockerStress_UploadFile, key_DockerGray_UploadFile,
            key_DockerYace_UploadFile, key_DockerTest_UploadFile, key_Dev_UploadFile)
    }

    @JvmStatic
    fun h5() = with(HostConfig) {
        pick(key_Release_H5, key_DockerDev_H5, key_DockerStress_H5, key_DockerGray_H5,
            key_DockerYace_H5, key_DockerTest_H5, key_Dev_H5)
    }

    @JvmStatic
    fun im() = with(HostConfig) {
        pick(key_Release_Im_BaseUrl, key_DockerDev_Im_BaseUrl, key_DockerStress_Im_BaseUrl, key_DockerGray_Im_BaseUrl,
            key_DockerYace_Im_BaseUrl, key_DockerTest_Im_BaseUrl, key_Dev_Im_BaseUrl)
    }

    @JvmStatic
    fun imMiddle() = with(HostConfig) {
        pick(key_Release_Im_Middle_BaseUrl, key_DockerDev_Im_Middle_BaseUrl, key_DockerStress_Im_Middle_BaseUrl,
            key_DockerGray_Im_Middle_BaseUrl, key_DockerYace_Im_Middle_BaseUrl, key_DockerTest_Im_Middle_BaseUrl,
            key_Dev_Im_Middle_BaseUrl)
    }
}
