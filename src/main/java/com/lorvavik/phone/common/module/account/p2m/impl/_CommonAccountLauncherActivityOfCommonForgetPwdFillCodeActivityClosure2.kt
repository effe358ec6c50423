/*
 * A Function0 object that produces the result contract for this launch, with Unit as its input
 * type and a nullable Intent as its result type.
 */
package com.lorvavik.phone.common.module.account.p2m.impl

import android.content.Intent
import com.p2m.core.launcher.ActivityResultContractCompat
import com.p2m.core.launcher.DefaultActivityResultContractCompat
import kotlin.jvm.functions.Function0

internal object _CommonAccountLauncherActivityOfCommonForgetPwdFillCodeActivityClosure2 :
        Function0<ActivityResultContractCompat<Unit, Intent?>> {
    override fun invoke(): ActivityResultContractCompat<Unit, Intent?> {
        // Every call constructs a separate contract, and the object itself keeps no fields, so it
        // holds nothing between launches.
        return DefaultActivityResultContractCompat()
    }
}
