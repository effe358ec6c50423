/*
 * Holds the app-icon Provider that ShareManager.getAppIcon reads through CommonShareInit.
 */
package com.lorvavik.phone.common.share

class ShareParamProvider(
    /**
     * 提供分享时使用的应用图标
     */
    val shareAppIconProvider: Provider<Int>
) {
}
