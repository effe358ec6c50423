/*
 * The software and serviceList arguments become the mutable deviceSign and list properties.
 */
package com.lorvavik.jx.module.service.model.bean

/**
 * 软件服务: the services offered for the device whose sign is deviceSign.
 */
class SoftWare(
    var title: String,
    software: String,
    serviceList: MutableList<Service>
) {
    var deviceSign: String = software
    var list: MutableList<Service> = serviceList
}
