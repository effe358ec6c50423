/*
 * A stateless function object giving the result contract for this launch: the input type is Unit
 * and the result type is a nullable Intent.
 */
package com.lorvavik.phone.common.module.account.p2m.impl

import android.content.Intent
import com.p2m.core.launcher.ActivityResultContractCompat
import com.p2m.core.launcher.DefaultActivityResultContractCompat
import kotlin.jvm.functions.Function0

internal object _CommonAccountLauncherActivityOfCommonReSetPwdActivityClosure2 :
        Function0<ActivityResultContractCompat<Unit, Intent?>> {
    override fun invoke(): ActivityResultContractCompat<Unit, Intent?> {
        // A new contract is returned on each call, so no instance is shared between separate
        // launches of the same target.
        return DefaultActivityResultContractCompat()
    }
}
