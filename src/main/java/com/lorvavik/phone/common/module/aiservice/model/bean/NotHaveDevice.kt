/*
 * Holds the resource id passed to loadImageRes for the no-device image.
 */
package com.lorvavik.phone.common.module.aiservice.model.bean

class NotHaveDevice(
    var deviceIcon: Int?= null,
)
