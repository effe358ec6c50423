package com.lorvavik.phone.parent.module.find.model.bean

/**
 * @Description 推荐知识点
 **/
class RecommendData(
    var subjectId: Long? = null,
    var subjectName: String? = null,
    var list: List<MagicMirrorKey>? = null,
    var isSuccess: Boolean = false
)
