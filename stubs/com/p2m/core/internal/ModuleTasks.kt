// Stand-in for the P2M runtime (com.p2m.core): registers, orders and executes one module's tasks.
package com.p2m.core.internal

import android.content.Context
import com.p2m.core.module.task.Task
import com.p2m.core.module.task.TaskDependencyDeclarer
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

internal class ModuleTasks : TaskRegister, TaskOutputProvider {

    private class Entry(val clazz: Class<out Task<*, *>>, val input: Any?) : TaskDependencyDeclarer {
        val dependencies = LinkedHashSet<Class<out Task<*, *>>>()

        override fun dependOn(clazz: Class<out Task<*, *>>): TaskDependencyDeclarer {
            dependencies.add(clazz)
            return this
        }
    }

    private val entries = LinkedHashMap<Class<out Task<*, *>>, Entry>()
    private val outputs = HashMap<Class<*>, Any?>()

    override fun <I> register(clazz: Class<out Task<I, *>>, input: I?): TaskDependencyDeclarer {
        check(clazz !in entries) { "Task ${clazz.name} is registered twice" }
        return Entry(clazz, input).also { entries[clazz] = it }
    }

    override fun <O : Any?> outputOf(clazz: Class<out Task<*, O>>): O {
        check(outputs.containsKey(clazz)) {
            "Task ${clazz.name} has not executed: register it and declare it with dependOn"
        }
        @Suppress("UNCHECKED_CAST")
        return outputs[clazz] as O
    }

    /** Executes every registered task once, each after the tasks it depends on, else in registration order. */
    fun executeAll(context: Context) {
        val visiting = HashSet<Class<*>>()
        fun execute(entry: Entry) {
            if (outputs.containsKey(entry.clazz)) return
            check(visiting.add(entry.clazz)) { "Tasks depend on each other in a circle at ${entry.clazz.name}" }
            for (dependency in entry.dependencies) {
                val dependencyEntry = entries[dependency]
                    ?: throw IllegalStateException("${entry.clazz.name} depends on ${dependency.name}, which is not registered")
                execute(dependencyEntry)
            }
            val constructor = entry.clazz.getDeclaredConstructor().apply { isAccessible = true }
            @Suppress("UNCHECKED_CAST")
            val task = constructor.newInstance() as Task<Any?, Any?>
            outputs[entry.clazz] = task.onExecute(context, entry.input, this)
            visiting.remove(entry.clazz)
        }
        entries.values.toList().forEach { execute(it) }
    }
}
