/*
 * Event holding a resource string and a mutable close-activity flag.
 */
package com.lorvavik.phone.common.module.account.data.event

import com.p2m.annotation.module.api.ApiUse

@ApiUse
data class RelationChildEvent(val resource: String, var closeActivity: Boolean)
