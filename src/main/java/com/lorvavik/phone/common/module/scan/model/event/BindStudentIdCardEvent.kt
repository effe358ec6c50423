package com.lorvavik.phone.common.module.scan.model.event

import android.app.Activity
import com.p2m.annotation.module.api.ApiUse

/**
 * 扫码绑定学生证成功，由家长端打开设备页
 */
@ApiUse
class BindStudentIdCardEvent(var activity: Activity)
