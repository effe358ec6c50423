package com.lorvavik.jx.module.service.model.bean

/**
 * 业务服务: a titled list of business services.
 */
class Business(
    var title: String,
    var list: MutableList<Service>
)
