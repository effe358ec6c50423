/*
 * Wraps a single Data payload, null until assigned.
 */
package com.lorvavik.phone.common.module.aiservice.model.bean.origin

class DeviceInfo {
    var data: Data? = null
}
