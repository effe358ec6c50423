// Stand-in for the P2M runtime (com.p2m.core.launcher): hands out a module's fragment.
package com.p2m.core.launcher

import androidx.fragment.app.Fragment

class FragmentLauncher<out T : Fragment> internal constructor(private val factory: () -> T) {
    /** A new fragment from the factory on each call. */
    fun navigation(): T = factory()

    companion object {
        fun <T : Fragment> delegate(factory: () -> T): Lazy<FragmentLauncher<T>> = lazy { FragmentLauncher(factory) }
    }
}
