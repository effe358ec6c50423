/*
 * Extension functions that call SmartRefreshLayout load-more methods by reflection, so one call
 * works whether the library spells them "LoadMore" or "Loadmore". Each function looks up the
 * "LoadMore" name with getDeclaredMethod, falls back to the "Loadmore" name if that throws, then
 * invokes the method on the receiver. If neither name exists, the second lookup's exception
 * propagates to the caller. The finish functions and most setters return the receiver so calls can
 * be chained. The two listener setters build a java.lang.reflect.Proxy for whichever listener
 * interface Class.forName finds, and route its callbacks to Kotlin code.
 */
@file:JvmName("OKRefreshLayoutKt")

package com.lorvavik.phone.bridge.ui.pullRefresh

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * The result is the library's enabled flag, unboxed from the reflective call's Object return
 * value.
 */
fun SmartRefreshLayout.isEnableLoadMoreCompat(): Boolean {
    val method: Method = try {
        // getDeclaredMethod only sees methods declared on SmartRefreshLayout itself, not inherited
        // ones.
        SmartRefreshLayout::class.java.getDeclaredMethod("isEnableLoadMore")
    } catch (t: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("isEnableLoadmore")
    }
    return method.invoke(this) as Boolean
}

fun SmartRefreshLayout.finishLoadMoreCompat(delay: Int, success: Boolean): SmartRefreshLayout {
    val method: Method = try {
        // Int::class.java and Boolean::class.java resolve to primitive int and boolean, so they
        // match primitive parameter signatures.
        SmartRefreshLayout::class.java.getDeclaredMethod("finishLoadMore", Int::class.java, Boolean::class.java)
    } catch (t: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("finishLoadmore", Int::class.java, Boolean::class.java)
    }
    method.invoke(this, delay, success)
    return this
}

/**
 * The delay is passed through unchanged, with no success flag.
 */
fun SmartRefreshLayout.finishLoadMoreCompat(delay: Int): SmartRefreshLayout {
    val method: Method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("finishLoadMore", Int::class.java)
    } catch (t: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("finishLoadmore", Int::class.java)
    }
    method.invoke(this, delay)
    return this
}

/**
 * Calls the no-argument form of the finish method.
 */
fun SmartRefreshLayout.finishLoadMoreCompat(): SmartRefreshLayout {
    val method: Method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("finishLoadMore")
    } catch (t: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("finishLoadmore")
    }
    method.invoke(this)
    return this
}

fun SmartRefreshLayout.setNoMoreDataCompat(noMoreData: Boolean): SmartRefreshLayout {
    val method: Method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("setNoMoreData", Boolean::class.java)
    } catch (t: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("setEnableLoadmore", Boolean::class.java)
    }
    // With the newer name the flag is passed as given. The fallback has only setEnableLoadmore, so
    // the flag is inverted: noMoreData = true becomes setEnableLoadmore(false), which turns
    // load-more off.
    method.invoke(this, if (method.name == "setNoMoreData") noMoreData else !noMoreData)
    return this
}

/**
 * Passes only the success flag, with no delay.
 */
fun SmartRefreshLayout.finishLoadMoreCompat(success: Boolean): SmartRefreshLayout {
    val method: Method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("finishLoadMore", Boolean::class.java)
    } catch (t: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("finishLoadmore", Boolean::class.java)
    }
    method.invoke(this, success)
    return this
}

/**
 * Returns the library's boolean result unchanged; delay and offset pass straight through.
 */
fun SmartRefreshLayout.autoLoadMoreCompat(delay: Int, offset: Float): Boolean {
    val method: Method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("autoLoadMore", Int::class.java, Float::class.java)
    } catch (t: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("autoLoadmore", Int::class.java, Float::class.java)
    }
    return method.invoke(this, delay, offset) as Boolean
}

/**
 * Same as the two-argument form, but the offset is left to the library.
 */
fun SmartRefreshLayout.autoLoadMoreCompat(delay: Int): Boolean {
    val method: Method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("autoLoadMore", Int::class.java)
    } catch (t: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("autoLoadmore", Int::class.java)
    }
    return method.invoke(this, delay) as Boolean
}

/**
 * Returns Unit, unlike most setters here, so it cannot be chained.
 */
fun SmartRefreshLayout.setEnableLoadMoreCompat(enabled: Boolean) {
    val method: Method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("setEnableLoadMore", Boolean::class.java)
    } catch (t: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("setEnableLoadmore", Boolean::class.java)
    }
    method.invoke(this, enabled)
}

/**
 * Also returns Unit and cannot be chained.
 */
fun SmartRefreshLayout.setEnableLoadMoreWhenContentNotFullCompat(enabled: Boolean) {
    val method: Method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("setEnableLoadMoreWhenContentNotFull", Boolean::class.java)
    } catch (t: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("setEnableLoadmoreWhenContentNotFull", Boolean::class.java)
    }
    method.invoke(this, enabled)
}

fun SmartRefreshLayout.setEnableAutoLoadMoreCompat(enabled: Boolean): SmartRefreshLayout {
    val method: Method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("setEnableAutoLoadMore", Boolean::class.java)
    } catch (t: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("setEnableAutoLoadmore", Boolean::class.java)
    }
    method.invoke(this, enabled)
    return this
}

/**
 * Lambda form of the load-more callback, adapted to the library interface by
 * setOnLoadMoreListenerCompat.
 */
typealias onLoadmoreListener = (refreshLayout: RefreshLayout) -> Unit

fun SmartRefreshLayout.setOnLoadMoreListenerCompat(listener: onLoadmoreListener): SmartRefreshLayout {
    // The interface must be resolved first, because both the proxy and the setter lookup need its
    // Class.
    val clazz: Class<*> = try {
        Class.forName("com.scwang.smartrefresh.layout.listener.OnLoadMoreListener")
    } catch (t: Exception) {
        Class.forName("com.scwang.smartrefresh.layout.listener.OnLoadmoreListener")
    }
    // The proxy implements only the interface found and uses SmartRefreshLayout's class loader.
    val listenerObj = Proxy.newProxyInstance(SmartRefreshLayout::class.java.classLoader, arrayOf(clazz), object : InvocationHandler {
        override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
            // A single RefreshLayout argument to onLoadMore or onLoadmore goes to the lambda,
            // whose Unit becomes the proxy's return value.
            if ((method.name == "onLoadMore" || method.name == "onLoadmore") && args != null && args.size == 1 && args[0] is RefreshLayout) {
                return listener(args[0] as RefreshLayout)
            } else {
                return method.invoke(this, *(args ?: arrayOf<Any>()))
            }
        }
    })
    // The setter is looked up with the resolved interface as its parameter type, so the interface
    // and setter spellings must match each other.
    val method: Method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("setOnLoadMoreListener", clazz)
    } catch (t: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("setOnLoadmoreListener", clazz)
    }
    method.invoke(this, listenerObj)
    return this
}

/**
 * Kotlin-side callback pair that the proxy in setOnRefreshLoadMoreListenerCompat forwards to.
 */
interface onRefreshLoadMoreListener {
    fun onRefresh(refreshLayout: RefreshLayout)
    fun onLoadMore(refreshLayout: RefreshLayout)
}

fun SmartRefreshLayout.setOnRefreshLoadMoreListenerCompat(listener: onRefreshLoadMoreListener): SmartRefreshLayout {
    val clazz: Class<*> = try {
        Class.forName("com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener")
    } catch (t: Exception) {
        Class.forName("com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener")
    }
    val listenerObj = Proxy.newProxyInstance(SmartRefreshLayout::class.java.classLoader, arrayOf(clazz), object : InvocationHandler {
        override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
            // onRefresh is matched by one name only, while load-more accepts either spelling.
            if (method.name == "onRefresh" && args != null && args.size == 1 && args[0] is RefreshLayout) {
                return listener.onRefresh(args[0] as RefreshLayout)
            } else if ((method.name == "onLoadMore" || method.name == "onLoadmore") && args != null && args.size == 1 && args[0] is RefreshLayout) {
                return listener.onLoadMore(args[0] as RefreshLayout)
            } else {
                return method.invoke(this, *(args ?: arrayOf<Any>()))
            }
        }
    })
    // The lookup pattern mirrors setOnLoadMoreListenerCompat, with the combined interface as the
    // parameter type.
    val method: Method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("setOnRefreshLoadMoreListener", clazz)
    } catch (t: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("setOnRefreshLoadmoreListener", clazz)
    }
    method.invoke(this, listenerObj)
    return this
}
