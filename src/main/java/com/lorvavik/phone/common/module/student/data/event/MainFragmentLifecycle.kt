/*
 * Names four states of the main fragment's lifecycle as an enum: created, destroyed, shown and
 * hidden.
 */
package com.lorvavik.phone.common.module.student.data.event

import com.p2m.annotation.module.api.ApiUse

@ApiUse
enum class MainFragmentLifecycle {
    /**
     * 生命周期Created
     */
    ON_CREATED,
    /**
     * 生命周期Destory
     */
    ON_DESTROY,
    /**
     * 生命周期展示
     */
    ON_SHOWED,
    /**
     * 生命周期隐藏
     */
    ON_HIDDEN,
}
