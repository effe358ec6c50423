/*
 * The base response's data is a ParentRelativeBean. @Keep stops the shrinker from renaming or
 * removing these classes and fields, and both fields start as null.
 */
package com.lorvavik.phone.app.data.bean

import androidx.annotation.Keep
import com.lorvavik.phone.app.lib.common.OkayBaseResponse

/**
 * Answer of the student info record request: the child's name and head image.
 */
@Keep
class ParentRelativeResponse : OkayBaseResponse<ParentRelativeResponse.ParentRelativeBean>() {

    @Keep
    class ParentRelativeBean {
        var name: String? = null
        var headImage: String? = null
    }
}
