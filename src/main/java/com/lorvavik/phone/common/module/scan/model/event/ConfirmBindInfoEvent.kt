/*
 * Event carrying an activity, an action and a secret string, each nullable and defaulting to null.
 */
package com.lorvavik.phone.common.module.scan.model.event

import android.app.Activity
import com.p2m.annotation.module.api.ApiUse

@ApiUse
class ConfirmBindInfoEvent(var activity: Activity? = null, var action: String? = null,
                           var secretStr: String? = null)
