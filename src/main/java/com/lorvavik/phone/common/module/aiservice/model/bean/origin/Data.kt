/*
 * Holds one payload: an integer flag plus optional lists of Part and Device records.
 */
package com.lorvavik.phone.common.module.aiservice.model.bean.origin

class Data {
    /**
     * partList : [{"id":"234948583555633152","pic":"...","name":"前置摄像头","url":"..."}]
     * deviceInfo : [{"sn":"...","pic":"...","deviceModel":"S9690BL","deviceSign":"OKFONE"}]
     * isXdf : 1
     */
    var isXdf: Int? = 0
    /**
     * Null, not empty, until assigned.
     */
    var partList: List<Part>? = null
    var deviceInfo: List<Device>? = null

}
