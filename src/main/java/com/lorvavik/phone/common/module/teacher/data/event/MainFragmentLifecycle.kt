/*
 * Names four lifecycle states of the main fragment, marked ApiUse.
 */
package com.lorvavik.phone.common.module.teacher.data.event

import com.p2m.annotation.module.api.ApiUse

@ApiUse
enum class MainFragmentLifecycle {
    ON_CREATED, ON_DESTROY, ON_SHOWED, ON_HIDDEN
}
