/*
 * Response envelope for the device-and-goods request, wrapping its Data payload in HttpMeta.
 */
package com.lorvavik.jx.module.service.model.bean.origin

import com.lorvavik.jx.core.http.HttpMeta

class DeviceInfo : HttpMeta() {

    var data: Data? = null
}
