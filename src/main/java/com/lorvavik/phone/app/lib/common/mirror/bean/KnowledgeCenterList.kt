/*
 * One page of knowledge points plus the page size the server reports.
 */
package com.lorvavik.phone.app.lib.common.mirror.bean

import androidx.annotation.Keep

@Keep
class KnowledgeCenterList(
    var list: List<KnowledgeCenter>,
    var pageSize: Int
)
