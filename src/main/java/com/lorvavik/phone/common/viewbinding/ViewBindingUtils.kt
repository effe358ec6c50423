/*
 * Creates ViewBinding instances by reflection. The binding class is resolved from the owner's
 * ViewBinding type argument, and its static generated inflate or bind method is looked up once and
 * kept in methodCache. It is then invoked with a null receiver. All three methods share the cache
 * and differ only in key prefix and method signature, so one owner class can hold inflate,
 * inflateMerge and bind entries at the same time.
 */
package com.lorvavik.phone.common.viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.lorvavik.phone.common.utils.findParameterizedActualType

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ViewBindingUtils {

    /**
     * Keys are a prefix plus the owner's class name, such as "inflate_" followed by the fully
     * qualified owner class; the map is created on first use without locking.
     */
    private val methodCache by lazy(LazyThreadSafetyMode.NONE) { linkedMapOf<String, Method>() }

    /**
     * 使用LayoutInflater inflate 这个VB.class
     * 可以在Fragment的OnCreateView 直接返回clazz的getRoot
     */
    fun <VB : ViewBinding> inflate(
        owner: ViewBindingOwner<VB>,
        inflater: LayoutInflater,
        container: ViewGroup? = null,
        attachToParent: Boolean = false
    ): VB {
        val c = owner
            .findParameterizedActualType(ViewBinding::class.java) as Class<VB>
        val cacheKey = "inflate_" + owner.javaClass.name

        val method = methodCache[cacheKey] ?: c.getDeclaredMethod(
            "inflate",
            LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        ).also {
            methodCache["inflate_" + owner.javaClass.name] = it
        }
        // Generated binding inflate methods are static, hence null as the receiver; attachToParent
        // decides whether the root is added to container.
        return method.invoke(null, inflater, container, attachToParent) as VB
    }


    /**
     * inflate merge标签类型的binding
     */
    fun <VB : ViewBinding> inflateMerge(
        owner: ViewBindingOwner<VB>,
        inflater: LayoutInflater,
        container: ViewGroup
    ): VB {
        val c = owner
            .findParameterizedActualType(ViewBinding::class.java) as Class<VB>

        val cacheKey = "inflateMerge_" + owner.javaClass.name

        val method = methodCache[cacheKey] ?: c.getDeclaredMethod(
            "inflate",
            LayoutInflater::class.java, ViewGroup::class.java
        ).also {
            methodCache["inflateMerge_" + owner.javaClass.name] = it
        }
        // The two-argument inflate used for merge layouts attaches to container itself, so
        // container must not be null.
        return method.invoke(null, inflater, container) as VB

    }

    /**
     * 用来bind include进来的layout
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun <VB : ViewBinding> includeBindMergeLayout(
        owner: ViewBindingOwner<VB>,
        rootView: ViewGroup
    ): VB {
        val c = owner
            .findParameterizedActualType(ViewBinding::class.java) as Class<VB>
        val cacheKey = "bind_" + owner.javaClass.name
        val method = methodCache[cacheKey] ?: c.getDeclaredMethod(
            "bind",
            View::class.java
        ).also {
            methodCache["bind_" + owner.javaClass.name] = it
        }
        // rootView must already contain the included layout's views, because bind looks them up
        // rather than inflating anything.
        return method.invoke(null, rootView) as VB

    }
}
