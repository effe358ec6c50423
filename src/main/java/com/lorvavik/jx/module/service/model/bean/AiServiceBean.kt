/*
 * Mutable holder of an AI-device flag, true by default, and two untyped lists.
 */
package com.lorvavik.jx.module.service.model.bean

class AiServiceBean(
    var isSuccess: Boolean = true,  // 设备是否为AI智能机，！！！目前默认为true
    var machineTitles: List<Any>? = null,
    var aiService: List<Any>? = null
)
