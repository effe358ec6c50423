/*
 * Item for StudentMachineViewBinder, where isHaveDevice, not the nullable device fields, decides
 * which views show.
 */
package com.lorvavik.phone.common.module.aiservice.model.bean

class HardwareServices(
    var serviceName: String="硬件服务",
    var serviceText: String="硬件服务文案",
    var isHaveDevice: Boolean = false,
    var studentDevice: StudentDevice? = null,
    var notHaveDevice: NotHaveDevice? = null,
)
