/*
 * Device details shown by StudentMachineViewBinder, where every field is nullable and defaults to
 * null.
 */
package com.lorvavik.phone.common.module.aiservice.model.bean

class StudentDevice(
    var deviceName: String?= null,
    var deviceIcon: String?= null,
    var deviceModel: String?= null,
    var deviceSn: String?= null,
    var deviceSign: String?= null,
)
