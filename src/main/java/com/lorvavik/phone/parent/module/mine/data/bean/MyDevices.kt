/*
 * Device status fields with isSuccess defaulting to true; the open class passes itself as the
 * generic base's type argument.
 */
package com.lorvavik.phone.parent.module.mine.data.bean

import com.lorvavik.phone.app.lib.common.OkayBaseResponse

open class MyDevices(var isSuccess: Boolean? = true,
                     var electricity: String? = null,
                     var iccid: String? = null,
                     var imei: String? = null,
                     var onlineStatus: String? = null) : OkayBaseResponse<MyDevices>()
