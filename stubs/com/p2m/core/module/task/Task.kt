// Stand-in for the P2M runtime (com.p2m.core.module.task): one unit of a module's start-up work.
package com.p2m.core.module.task

import android.content.Context

/**
 * Built by the runtime through its no-argument constructor. [onExecute] gets the input given at
 * registration; its result is what [TaskOutputProvider.outputOf] hands out afterwards.
 */
abstract class Task<I, O> {
    abstract fun onExecute(context: Context, input: I?, taskOutputProvider: TaskOutputProvider): O?
}
