/*
 * Event carrying an activity, an action string and an optional no-argument onBind callback, all
 * nullable and defaulting to null.
 */
package com.lorvavik.phone.common.module.scan.model.event

import android.app.Activity
import com.p2m.annotation.module.api.ApiUse

@ApiUse
class BindChildEvent(var activity : Activity? = null, var action : String? = null,
                     var onBind : (() -> Unit)? = null)
