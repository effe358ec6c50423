/*
 * One knowledge point entry; every field is nullable and defaults to null.
 */
package com.lorvavik.phone.app.lib.common.mirror.bean

import androidx.annotation.Keep

@Keep
class KnowledgeCenter(
    var color: Int? = null,
    var skid: Long? = null,
    var skname: String? = null
)
