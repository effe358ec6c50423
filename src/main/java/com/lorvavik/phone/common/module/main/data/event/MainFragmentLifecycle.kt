/*
 * Enumerates four lifecycle states of a main fragment, marked for use through the module API.
 */
package com.lorvavik.phone.common.module.main.data.event

import com.p2m.annotation.module.api.ApiUse

@ApiUse
enum class MainFragmentLifecycle {
    ON_CREATED,
    ON_DESTROY,
    ON_SHOWED,
    ON_HIDDEN,
}
