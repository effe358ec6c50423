/*
 * One page of knowledge-point search results, with a nullable pageSize.
 */
package com.lorvavik.phone.parent.module.find.model.bean

import androidx.annotation.Keep

/**
 * @Description 搜索顶级知识点查找子集数据模型
 **/
@Keep
class KSearchResponse {
    var list: List<KItem>? = null
    var pageSize: Int? = null
}
