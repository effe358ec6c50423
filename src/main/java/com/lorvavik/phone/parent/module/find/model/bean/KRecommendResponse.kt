/*
 * Holds recommended knowledge points as a nullable list of KItem entries.
 */
package com.lorvavik.phone.parent.module.find.model.bean

import androidx.annotation.Keep

/**
 * @Description 推荐知识点数据模型
 **/
@Keep
class KRecommendResponse{
    var list: List<KItem>? = null
}
