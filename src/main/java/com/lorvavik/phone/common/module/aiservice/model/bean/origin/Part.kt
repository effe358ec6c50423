package com.lorvavik.phone.common.module.aiservice.model.bean.origin

/**
 * One part entry; id is kept as a String, not a number.
 */
class Part {
    /**
     * id : 234349031135399936
     * pic : (image url)
     * name : 其它故障
     * url : (order url)
     */
    var id: String? = null
    var pic: String? = null
    var name: String? = null
    var url: String? = null
}
