// Stand-in for the P2M runtime (com.p2m.core.module.task): where ModuleInit.onEvaluate registers its tasks.
package com.p2m.core.module.task

interface TaskRegister {
    /** Registers the task of this class, to execute once with [input]. */
    fun <I> register(clazz: Class<out Task<I, *>>, input: I?): TaskDependencyDeclarer
}

interface TaskDependencyDeclarer {
    /** The registered task executes only after the task of this class (of the same module). */
    fun dependOn(clazz: Class<out Task<*, *>>): TaskDependencyDeclarer
}
