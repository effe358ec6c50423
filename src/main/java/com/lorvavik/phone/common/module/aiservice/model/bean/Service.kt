/*
 * Service entry with an optional local or string icon, whose type defaults to -1.
 */
package com.lorvavik.phone.common.module.aiservice.model.bean

class Service(
    var title: String,
    var bgColor: Int =0,
    var localIcon: Int?= null,
    var icon: String?= null,
    var path: String?= null,
    var type: Int = -1
)
