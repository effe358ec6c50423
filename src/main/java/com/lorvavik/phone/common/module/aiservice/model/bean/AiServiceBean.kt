/*
 * Holds a success flag and two untyped lists that stay null until set.
 */
package com.lorvavik.phone.common.module.aiservice.model.bean

class AiServiceBean(
    var isSuccess: Boolean = true,//true成功  false失败
    var machineTitles: List<Any>? = null,
    var aiService: List<Any>? = null
)
