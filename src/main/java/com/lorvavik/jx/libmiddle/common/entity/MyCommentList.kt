/*
 * Groups the types of a comment list reply. Response inherits HttpMeta and wraps optional Data,
 * whose list holds Item entries. Every field is nullable or has a default, so absent values stay
 * null.
 */
package com.lorvavik.jx.libmiddle.common.entity

import androidx.annotation.Keep
import com.lorvavik.jx.core.http.HttpMeta

@Keep
class MyCommentList {
    @Keep
    data class Response (
        var data: Data?=null
    ): HttpMeta()

    @Keep
    data class Data (
        var list: ArrayList<Item>?=null
    )

    /**
     * As a data class, Item counts two comments with identical values in all eight fields as
     * equal.
     */
    @Keep
    data class Item (
        val p_url: String?=null,//问题图片
        val content: String?=null,//评论的内容
        val create_time: String?=null,
        val parent_name: String?=null,//评论人名字
        val ispublic: Int?=null,
        val talk_id: String?=null,
        val talk_title: String?=null,//问题题目
        val noMore: Boolean=false//是否没有更多
    )
}
