// Stand-in for the P2M runtime (com.p2m.core.launcher): how a launcher's input goes into the intent and its result comes back.
package com.p2m.core.launcher

import android.content.Intent

abstract class ActivityResultContractCompat<I, out O> {
    /** Puts [input] into the intent that starts the activity. */
    abstract fun inputIntoCreatedIntent(input: I, intent: Intent)

    /** Reads the result the started activity set; null where it gave none. */
    abstract fun outputFromResultIntent(resultCode: Int, intent: Intent?): O?
}

/** No input; the result is the returned intent as it is. */
class DefaultActivityResultContractCompat : ActivityResultContractCompat<Unit, Intent>() {
    override fun inputIntoCreatedIntent(input: Unit, intent: Intent) = Unit

    override fun outputFromResultIntent(resultCode: Int, intent: Intent?): Intent? = intent
}
