/*
 * Lifecycle stages of a main fragment: created, destroyed, shown and hidden.
 */
package com.lorvavik.phone.common.module.account.data.event

import com.p2m.annotation.module.api.ApiUse

@ApiUse
enum class MainFragmentLifecycle {
    ON_CREATED,
    ON_DESTROY,
    ON_SHOWED,
    ON_HIDDEN
}
