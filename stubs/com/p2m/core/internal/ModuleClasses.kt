// Stand-in for the P2M runtime (com.p2m.core): finds the module class `_<Name>` of a module name.
package com.p2m.core.internal

import android.content.Context
import com.p2m.core.module.Module
import java.io.File
import java.net.JarURLConnection
import java.net.URLDecoder
import java.util.jar.JarFile

/**
 * Module classes are `<module package>.p2m.impl._<Name>`; the package is not part of the name, so
 * the classes of the app are listed once: from the class-path root (directory or jar) that holds
 * [anchor] on a JVM, else from the app's dex files on a device.
 */
internal class ModuleClasses(private val context: Context, private val anchor: Class<*>) {

    private val byName: Map<String, List<String>> by lazy {
        val classNames = listFromClassPath() ?: listFromDex()
        classNames
            .filter { IMPL_CLASS.matches(it) }
            .groupBy { it.substringAfterLast("._") }
    }

    /** The module class named [name], or null where the build holds none. */
    fun find(name: String): Class<out Module<*>>? {
        for (className in byName[name].orEmpty()) {
            val clazz = Class.forName(className, false, anchor.classLoader)
            if (Module::class.java.isAssignableFrom(clazz)) {
                @Suppress("UNCHECKED_CAST")
                return clazz as Class<out Module<*>>
            }
        }
        return null
    }

    private fun listFromClassPath(): List<String>? {
        val resource = anchor.name.replace('.', '/') + ".class"
        val url = anchor.classLoader?.getResource(resource) ?: return null
        return when (url.protocol) {
            "file" -> {
                val file = File(URLDecoder.decode(url.path, "UTF-8"))
                var root = file
                repeat(resource.count { it == '/' } + 1) { root = root.parentFile }
                root.walkTopDown()
                    .filter { it.isFile && it.name.endsWith(".class") }
                    .map { it.relativeTo(root).invariantSeparatorsPath.removeSuffix(".class").replace('/', '.') }
                    .toList()
            }
            "jar" -> {
                val jarFile: JarFile = (url.openConnection() as JarURLConnection).jarFile
                jarFile.entries().asSequence()
                    .map { it.name }
                    .filter { it.endsWith(".class") }
                    .map { it.removeSuffix(".class").replace('/', '.') }
                    .toList()
            }
            else -> null
        }
    }

    @Suppress("DEPRECATION")
    private fun listFromDex(): List<String> {
        val apks = listOfNotNull(context.applicationInfo?.sourceDir) +
            (context.applicationInfo?.splitSourceDirs?.toList() ?: emptyList())
        return apks.flatMap { apk ->
            runCatching { dalvik.system.DexFile(apk).entries().toList() }.getOrDefault(emptyList())
        }
    }

    private companion object {
        val IMPL_CLASS = Regex("""[\w.]+\.p2m\.impl\._\w+""")
    }
}
