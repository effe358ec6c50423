/*
 * Event pairing a non-null activity with a ClassCodeCommitResponse, so receivers get both the
 * screen and the class details.
 */
package com.lorvavik.phone.common.module.scan.model.event

import android.app.Activity
import com.lorvavik.phone.common.module.scan.model.bean.ClassCodeCommitResponse
import com.p2m.annotation.module.api.ApiUse

@ApiUse
class JoinGroupEvent(var activity: Activity, var result: ClassCodeCommitResponse)
