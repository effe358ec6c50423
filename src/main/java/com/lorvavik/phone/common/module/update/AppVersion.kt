package com.lorvavik.phone.common.module.update

import android.os.Parcelable
import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import kotlinx.parcelize.Parcelize

/**
 *描述：版本更新实体类
 */
@Parcelize
data class AppVersion(
        var type: Int? = null,//版本更新类型
        var title: String? = null,//更新title
        var prompt: String? = null,//更新内容提示
        var url: String? = null,//下载连接
        var versioncode: Int? = null,//app版本号
        var versionname: String? = null,//app版本
) : OkayBaseResponse<AppVersion>(), Parcelable
