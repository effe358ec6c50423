/*
 * Holds a device-and-goods response payload: bound devices, the isXdf flag and parts.
 */
package com.lorvavik.jx.module.service.model.bean.origin

import com.alibaba.fastjson.annotation.JSONField

class Data {

    var deviceInfo: List<Device>? = null

    @JSONField(name = "isXdf")
    var byXdf: Int? = 0

    var partList: List<Part>? = null
}
