/*
 * Lists the four lifecycle states of the main fragment as an enum marked @ApiUse for use in module
 * events.
 */
package com.lorvavik.phone.common.module.demo.data.event

import com.p2m.annotation.module.api.ApiUse

@ApiUse
enum class MainFragmentLifecycle {

    /**
     * onCreated()
     */
    ON_CREATED,

    /**
     * onDestroy()
     */
    ON_DESTROY,

    /**
     * onShown()
     */
    ON_SHOWED,

    /**
     * onHidden()
     */
    ON_HIDDEN,

}
