/*
 * Lists the four main fragment lifecycle states carried by the module's event.
 */
package com.lorvavik.phone.common.module.pt.data.event

import com.p2m.annotation.module.api.ApiUse

@ApiUse
enum class MainFragmentLifecycle {
    ON_CREATED,
    ON_DESTROY,
    ON_SHOWED,
    ON_HIDDEN,
}
