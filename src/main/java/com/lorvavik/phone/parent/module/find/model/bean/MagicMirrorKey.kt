package com.lorvavik.phone.parent.module.find.model.bean

/**
 * 魔镜k库知识点
 */
class MagicMirrorKey(
    var color: Int, var skid: Long, var skname: String, var weight: Int? = null
)
