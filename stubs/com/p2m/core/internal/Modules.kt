// Stand-in for the P2M runtime (com.p2m.core): the module objects, and their start in dependency order.
package com.p2m.core.internal

import android.content.Context
import com.p2m.core.P2M
import com.p2m.core.log.Level
import com.p2m.core.module.Module
import com.p2m.core.module.ModuleNameCollector

internal object Modules {
    private val byClass = HashMap<Class<*>, Module<*>>()
    private val byName = HashMap<String, Module<*>>()
    private var classes: ModuleClasses? = null
    private var started = false

    /**
     * The module of [clazz]: its own class, or the API class `<package>.p2m.api.<Name>` whose
     * module class is `<package>.p2m.impl._<Name>`. Made on first use.
     */
    @Synchronized
    fun moduleOf(clazz: Class<*>): Module<*> {
        byClass[clazz]?.let { return it }
        val implClass = if (java.lang.reflect.Modifier.isAbstract(clazz.modifiers)) {
            val implName = clazz.name.substringBeforeLast('.').replace(Regex("""\.p2m\.api$"""), ".p2m.impl") +
                "._" + clazz.simpleName
            try {
                Class.forName(implName, false, clazz.classLoader)
            } catch (e: ClassNotFoundException) {
                throw IllegalStateException("Module ${clazz.simpleName} is not in the build ($implName)", e)
            }
        } else clazz
        return create(implClass)
    }

    private fun create(implClass: Class<*>): Module<*> {
        byClass[implClass]?.let { return it }
        val constructor = implClass.getDeclaredConstructor().apply { isAccessible = true }
        val module = constructor.newInstance() as Module<*>
        val apiClass = implClass.superclass
        byClass[implClass] = module
        byClass[apiClass] = module
        byName[apiClass.simpleName] = module
        return module
    }

    @Synchronized
    private fun moduleNamed(name: String): Module<*>? {
        byName[name]?.let { return it }
        val implClass = classes?.find(name) ?: return null
        return create(implClass)
    }

    /**
     * Starts every module the app's collector names, and the modules they depend on: each one after
     * its dependencies, once.
     */
    fun start(context: Context) {
        synchronized(this) {
            if (started) {
                P2M.log(Level.WARNING, "P2M.init has run already")
                return
            }
            started = true
        }
        val collector = findCollector(context)
        classes = ModuleClasses(context, collector.javaClass)

        val ordered = ArrayList<Pair<String, Module<*>>>()
        val done = HashSet<String>()
        val path = LinkedHashSet<String>()
        fun visit(name: String) {
            if (name in done) return
            check(path.add(name)) { "Modules depend on each other in a circle: ${path.joinToString(" -> ")} -> $name" }
            val module = moduleNamed(name)
            if (module == null) {
                P2M.log(Level.WARNING, "Module $name is not in the build; skipped")
            } else {
                module.dependencyNames.forEach { visit(it) }
                ordered.add(name to module)
            }
            path.remove(name)
            done.add(name)
        }
        collector.moduleNames.forEach { visit(it) }

        for ((name, module) in ordered) {
            P2M.log(Level.INFO, "start module $name")
            val tasks = ModuleTasks()
            module.init.onEvaluate(context, tasks)
            tasks.executeAll(context)
            module.init.onCompleted(context, tasks)
        }
    }

    /** `GeneratedModuleNameCollector` in the package of the application class, else of the package name. */
    private fun findCollector(context: Context): ModuleNameCollector {
        val packages = listOfNotNull(context.javaClass.`package`?.name, context.packageName).distinct()
        for (pkg in packages) {
            val clazz = try {
                Class.forName("$pkg.GeneratedModuleNameCollector", true, context.javaClass.classLoader)
            } catch (e: ClassNotFoundException) {
                continue
            }
            val constructor = clazz.getDeclaredConstructor().apply { isAccessible = true }
            return constructor.newInstance() as ModuleNameCollector
        }
        throw IllegalStateException("No GeneratedModuleNameCollector in ${packages.joinToString(" or ")}")
    }
}
