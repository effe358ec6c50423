package com.lorvavik.phone.common.module.aiservice.model.bean.origin

/**
 * One device entry; every field is nullable, so each may be absent.
 */
class Device {
    /**
     * sn :
     * pic :
     * deviceModel : M0010-1(84)
     * deviceSign : OKFONE
     */
    var sn: String? = null
    var pic: String? = null
    var deviceModel: String? = null
    var deviceSign: String? = null
}
