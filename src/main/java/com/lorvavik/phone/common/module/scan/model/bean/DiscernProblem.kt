package com.lorvavik.phone.common.module.scan.model.bean

import com.p2m.annotation.module.api.ApiUse

/**
 * 扫码识别题目：按题目唯一码查到的内容
 */
@ApiUse
class DiscernProblem(var content: String? = null)
