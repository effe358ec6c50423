// Stand-in for the P2M runtime (com.p2m.core.module.task): read access to the outputs of a module's executed tasks.
package com.p2m.core.module.task;

/**
 * Declared in Java so that Kotlin callers see the output as a platform type: a task's output may be
 * null whatever its declared type.
 */
public interface TaskOutputProvider {
    /**
     * Output of the task of this class; the task must have executed already (declare it with
     * dependOn), else this throws IllegalStateException.
     */
    <O> O outputOf(Class<? extends Task<?, O>> clazz);
}
