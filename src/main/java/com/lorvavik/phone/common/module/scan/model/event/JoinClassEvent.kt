/*
 * Event pairing a non-null activity with OkJoinClass data, so neither field can be left unset.
 */
package com.lorvavik.phone.common.module.scan.model.event

import android.app.Activity
import com.lorvavik.phone.common.module.scan.model.bean.OkJoinClass
import com.p2m.annotation.module.api.ApiUse

@ApiUse
class JoinClassEvent(var activity : Activity, var okJoinClass: OkJoinClass)
