// Stand-in for the P2M runtime (com.p2m.core.launcher): starts one activity of a module, through the launch interceptors.
package com.p2m.core.launcher

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContract
import com.p2m.core.P2M
import kotlin.reflect.KClass

/**
 * [I] is what the activity takes, [O] what it gives back; [interceptors] are the API types of the
 * module interceptors run before each launch.
 */
class ActivityLauncher<out I, out O> internal constructor(
    val clazz: Class<*>,
    internal val interceptors: Array<out KClass<*>>,
    private val contractCompat: () -> ActivityResultContractCompat<@UnsafeVariance I, O?>
) {
    /**
     * The channel's navigation() builds an intent for the activity and, once the interceptors let
     * it through, hands it to [launchBlock], which starts it.
     */
    fun launchChannel(launchBlock: (Intent) -> Unit): LaunchActivityChannel =
        LaunchActivityChannel(this) { launchBlock(Intent(P2M.requireContext(), clazz)) }

    /**
     * Registers with [caller] (an activity or fragment, before it is started) for this activity's
     * result; [callback] gets the contract's output.
     */
    fun registerResultLauncher(caller: ActivityResultCaller, callback: (O?) -> Unit): ActivityResultLauncherCompat<@UnsafeVariance I, O> {
        val contract = contractCompat()
        val resultLauncher = caller.registerForActivityResult(object : ActivityResultContract<@UnsafeVariance I, O?>() {
            override fun createIntent(context: Context, input: @UnsafeVariance I): Intent =
                Intent(context, clazz).also { contract.inputIntoCreatedIntent(input, it) }

            override fun parseResult(resultCode: Int, intent: Intent?): O? =
                contract.outputFromResultIntent(resultCode, intent)
        }) { output -> callback(output) }
        return ActivityResultLauncherCompat(this, resultLauncher)
    }

    override fun toString(): String = "ActivityLauncher(${clazz.name})"

    companion object {
        fun <I, O> delegate(
            clazz: Class<out Activity>,
            interceptors: Array<out KClass<*>> = emptyArray(),
            contractCompat: () -> ActivityResultContractCompat<I, O?>
        ): Lazy<ActivityLauncher<I, O>> = lazy { ActivityLauncher(clazz, interceptors, contractCompat) }

        fun <I, O> delegate(
            clazz: KClass<out Activity>,
            interceptors: Array<out KClass<*>> = emptyArray(),
            contractCompat: () -> ActivityResultContractCompat<I, O?>
        ): Lazy<ActivityLauncher<I, O>> = delegate(clazz.java, interceptors, contractCompat)

        /** Form of the generated launchers that name the activity verClass and its interceptors superInterfaces. */
        @JvmName("delegateVer")
        fun <I, O> delegate(
            verClass: Class<*>,
            superInterfaces: Array<out KClass<*>>,
            contractCompat: () -> ActivityResultContractCompat<I, O?>
        ): Lazy<ActivityLauncher<I, O>> = lazy { ActivityLauncher(verClass, superInterfaces, contractCompat) }
    }
}

/** An [ActivityLauncher] registered for its result; see [ActivityLauncher.registerResultLauncher]. */
class ActivityResultLauncherCompat<I, out O> internal constructor(
    val activityLauncher: ActivityLauncher<I, O>,
    private val resultLauncher: androidx.activity.result.ActivityResultLauncher<I>
) {
    /** The channel's navigation() starts the activity with the input [input] gives, through the interceptors. */
    fun launchChannel(input: () -> I): LaunchActivityChannel =
        LaunchActivityChannel(activityLauncher) { resultLauncher.launch(input()) }
}
