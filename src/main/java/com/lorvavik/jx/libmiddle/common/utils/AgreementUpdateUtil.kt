/*
 * Stores privacy-agreement state as strings in a disk key-value store under the app's files
 * directory. It keeps whether the start-page agreement was accepted, the agreement version, an
 * update flag, and the update's title and content. needUserAgreePrivacyProtocol combines the
 * accepted flag with the update flag to decide whether consent must be asked. resetVersionInfo
 * writes the update record back to defaults.
 */
package com.lorvavik.jx.libmiddle.common.utils

import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.utils.DiskKeyValueIO

object AgreementUpdateUtil {
    /**
     * 第一次打开
     */
    private const val privacy_protocol_first_opend = "privacy_protocol_first_opend"

    /**
     * 记录隐私协议版本变更
     */
    private const val privacy_protocol_version = "privacy_protocol_version"

    /**
     * 记录隐私协议更新状态 0：无更新 1：有更新
     */
    private const val privacy_protocol_update_status = "privacy_protocol_update_status"

    /**
     * 记录隐私协议更新标题
     */
    private const val privacy_protocol_update_title = "privacy_protocol_update_title"

    /**
     * 记录隐私协议更新内容
     */
    private const val privacy_protocol_update_content = "privacy_protocol_update_content"
    /**
     * Created on first access to the object, so AppContext must already hold a context by then.
     */
    private val valueIO = DiskKeyValueIO.get(AppContext.getContext().filesDir)

    /**
     * 保存启动首页隐私协议状态
     */
    fun savePrivacyProtocolOpened(isFirst: String) {
        valueIO.save(privacy_protocol_first_opend, isFirst)
    }

    /**
     * 获取启动首页隐私协议状态
     */
    fun getPrivacyProtocolOpened(): String? {
        return valueIO.getString(privacy_protocol_first_opend)
    }

    /**
     * 保存隐私协议版本号
     */
    fun savePrivacyProtocolVersion(version: String) {
        valueIO.save(privacy_protocol_version, version)
    }

    fun needUserAgreePrivacyProtocol(): Boolean {
        // Example: opened "1" with status "0" or missing gives false; opened never saved (null),
        // or status "1", gives true.
        return getPrivacyProtocolOpened() != "1" || getPrivacyProtocolUpdateStatus() == "1"
    }

    /**
     * 获取隐私协议版本号
     */
    fun getPrivacyProtocolVersion(): String? {
        return valueIO.getString(privacy_protocol_version)
    }

    /**
     * 保存隐私协议更新状态
     */
    fun savePrivacyProtocolUpdateStatus(status: String) {
        valueIO.save(privacy_protocol_update_status, status)
    }

    /**
     * 获取隐私协议更新状态
     */
    fun getPrivacyProtocolUpdateStatus(): String? {
        // A missing status comes back as an empty string, which needUserAgreePrivacyProtocol
        // treats as no update.
        return valueIO.getString(privacy_protocol_update_status)?:""
    }

    /**
     * 保存隐私协议更新标题
     */
    fun savePrivacyProtocolUpdateTitle(title: String) {
        valueIO.save(privacy_protocol_update_title, title)
    }

    /**
     * 获取隐私协议更新标题
     */
    fun getPrivacyProtocolUpdateTitle(): String {
        return valueIO.getString(privacy_protocol_update_title)?:""
    }

    /**
     * 保存隐私协议更新内容
     */
    fun savePrivacyProtocolUpdateContent(content: String) {
        valueIO.save(privacy_protocol_update_content, content)
    }

    /**
     * 获取隐私协议更新内容
     */
    fun getPrivacyProtocolUpdateContent(): String {
        return valueIO.getString(privacy_protocol_update_content) ?: ""
    }

    fun resetVersionInfo() {
        // Writes explicit defaults instead of removing keys. The first-opened flag is left
        // untouched, so after a reset consent is asked only if that flag was never saved as "1".
        valueIO.save(privacy_protocol_update_status, "0")
        valueIO.save(privacy_protocol_version, "0")
        valueIO.save(privacy_protocol_update_title, "")
        valueIO.save(privacy_protocol_update_content, "")
    }
}
