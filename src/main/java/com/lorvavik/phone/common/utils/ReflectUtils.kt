@file:JvmName("ReflectUtils")

package com.lorvavik.phone.common.utils

import java.lang.reflect.ParameterizedType

/**
 * Searches from the runtime class of the receiver, not from its declared type.
 */
fun Any.findParameterizedActualType(dstArgSuperType: Class<*>): Class<*>? {
    return findParameterizedActualType(this::class.java, dstArgSuperType)
}

/**
 * Looks only at the direct superclass or the directly implemented interfaces, and returns null if
 * the receiver isn't an instance of the type. An argIndex outside the argument list throws. So
 * does the cast, when that argument is not a plain class.
 */
fun Any.findParameterizedActualTypeByDirectlyAssignableType(dstDirectlyAssignableType: Class<*>, argIndex: Int): Class<*>? {
    if (dstDirectlyAssignableType.isInstance(this).not()) {
        return null
    }

    if (dstDirectlyAssignableType.isInterface) {
        this::class.java.genericInterfaces.forEach { superInterface ->
            if (superInterface is ParameterizedType) {
                if (superInterface.rawType == dstDirectlyAssignableType) {
                    return superInterface.actualTypeArguments[argIndex] as Class<*>
                }
            }
        }
    } else {
        val genericSuperclass = this::class.java.genericSuperclass
        if (genericSuperclass is ParameterizedType) {
            if (genericSuperclass.rawType == dstDirectlyAssignableType) {
                return genericSuperclass.actualTypeArguments[argIndex] as Class<*>
            }
        }
    }

    return null
}

/**
 * A parameterized interface whose arguments don't match moves the loop on to the next interface. A
 * plain interface returns the recursion's result at once, even null, so interfaces after it are
 * not examined.
 */
fun findParameterizedActualTypeFromGenericInterface(clazz: Class<*>, dstArgSuperType: Class<*>): Class<*>? {
    clazz.genericInterfaces.forEach { genericInterface ->
        if (genericInterface is ParameterizedType) {
            genericInterface.actualTypeArguments.forEach { argType ->
                if (argType is Class<*>) {
                    if (dstArgSuperType.isAssignableFrom(argType)) {
                        return argType
                    }
                }
            }
        } else if (genericInterface is Class<*>) {
            return findParameterizedActualTypeFromGenericInterface(genericInterface, dstArgSuperType)
        }
    }

    return null
}

/**
 * A parameterized superclass is checked only at its own arguments. A plain superclass is searched
 * by recursing upward. If either step gives null, the interfaces of this class are searched.
 * Example: for A extending Base<String, Foo> with Foo as the target, String fails the
 * assignability check and Foo is returned.
 */
fun findParameterizedActualTypeFromGenericSuperclass(clazz: Class<*>, dstArgSuperType: Class<*>): Class<*>? {
    val genericSuperclass = clazz.genericSuperclass
    // Falls back to the generic interfaces when the superclass chain yields nothing
    return when (genericSuperclass) {
        is ParameterizedType -> {
            genericSuperclass.actualTypeArguments.forEach { argType ->
                if (argType is Class<*>) {
                    if (dstArgSuperType.isAssignableFrom(argType)) {
                        return argType
                    }
                }
            }

            null
        }
        is Class<*> ->
            findParameterizedActualTypeFromGenericSuperclass(genericSuperclass, dstArgSuperType)
        else ->
            null
    } ?: findParameterizedActualTypeFromGenericInterface(clazz, dstArgSuperType)
}

/**
 * Interfaces have no superclass, so they go straight to the interface search.
 */
fun findParameterizedActualType(clazz: Class<*>, dstArgSuperType: Class<*>): Class<*>? {
    return if (clazz.isInterface) {
        findParameterizedActualTypeFromGenericInterface(clazz, dstArgSuperType)
    } else (
        findParameterizedActualTypeFromGenericSuperclass(clazz, dstArgSuperType)
    )
}
