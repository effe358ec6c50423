/*
 * Mutable holder of a title, background and shadow Ints, an optional local or string icon, and a
 * path.
 */
package com.lorvavik.jx.module.service.model.bean

class Service(
    var title: String,
    var bgResource: Int,
    var localIcon: Int? = null,
    var icon: String? = null,
    var shadow: Int,
    var path: String? = null
)
