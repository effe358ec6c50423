/*
 * Kotlin extensions that call SmartRefreshLayout's load-more API through reflection, so the same
 * calls work whichever spelling the library declares, "LoadMore" or "Loadmore". Each helper asks
 * getDeclaredMethod for the camel-case name first and, if that lookup throws, for the lowercase-m
 * name. If both fail, the second exception reaches the caller, and errors thrown inside the
 * invoked method arrive wrapped in InvocationTargetException. Lookups are repeated on every call,
 * with nothing cached. The two listener setters find the listener interface by class name, wrap
 * the Kotlin callback in a dynamic Proxy of it, and pass that proxy to the reflected setter.
 */
package com.lorvavik.phone.common.bridge.ui.pullRefresh

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * getDeclaredMethod sees only methods declared on SmartRefreshLayout itself, not inherited ones.
 * The cast unboxes the Boolean returned by invoke.
 */
fun SmartRefreshLayout.isEnableLoadMoreCompat(): Boolean {
    val method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("isEnableLoadMore")
    } catch (e: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("isEnableLoadmore")
    }
    return method.invoke(this) as Boolean
}

/**
 * Returns this for chaining and drops the reflected method's own result. Int::class.java and
 * Boolean::class.java are the primitive int and boolean classes, which must match the declared
 * parameter types exactly.
 */
fun SmartRefreshLayout.finishLoadMoreCompat(delayed: Int, noMoreData: Boolean): SmartRefreshLayout {
    val method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("finishLoadMore", Int::class.java, Boolean::class.java)
    } catch (e: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("finishLoadmore", Int::class.java, Boolean::class.java)
    }
    method.invoke(this, delayed, noMoreData)
    return this
}

fun SmartRefreshLayout.finishLoadMoreCompat(delayed: Int): SmartRefreshLayout {
    val method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("finishLoadMore", Int::class.java)
    } catch (e: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("finishLoadmore", Int::class.java)
    }
    method.invoke(this, delayed)
    return this
}

fun SmartRefreshLayout.finishLoadMoreCompat(): SmartRefreshLayout {
    val method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("finishLoadMore")
    } catch (e: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("finishLoadmore")
    }
    method.invoke(this)
    return this
}

/**
 * The fallback is setEnableLoadmore, not a no-more-data setter, so on that library spelling
 * the value is inverted: enable=true turns load-more off to mark no more data.
 */
fun SmartRefreshLayout.setNoMoreDataCompat(enable: Boolean): SmartRefreshLayout {
    val method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("setNoMoreData", Boolean::class.java)
    } catch (e: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("setEnableLoadmore", Boolean::class.java)
    }
    method.invoke(this, if (method.name == "setEnableLoadmore") !enable else enable)
    return this
}

fun SmartRefreshLayout.finishLoadMoreCompat(success: Boolean): SmartRefreshLayout {
    val method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("finishLoadMore", Boolean::class.java)
    } catch (e: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("finishLoadmore", Boolean::class.java)
    }
    method.invoke(this, success)
    return this
}

/**
 * Passes back the Boolean that the library method reports for the auto load-more request.
 */
fun SmartRefreshLayout.autoLoadMoreCompat(delayed: Int, translationY: Float): Boolean {
    val method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("autoLoadMore", Int::class.java, Float::class.java)
    } catch (e: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("autoLoadmore", Int::class.java, Float::class.java)
    }
    return method.invoke(this, delayed, translationY) as Boolean
}

fun SmartRefreshLayout.autoLoadMoreCompat(delayed: Int): Boolean {
    val method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("autoLoadMore", Int::class.java)
    } catch (e: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("autoLoadmore", Int::class.java)
    }
    return method.invoke(this, delayed) as Boolean
}

/**
 * Unlike most helpers here it returns Unit, so it cannot be chained.
 */
fun SmartRefreshLayout.setEnableLoadMoreCompat(enabled: Boolean) {
    val method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("setEnableLoadMore", Boolean::class.java)
    } catch (e: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("setEnableLoadmore", Boolean::class.java)
    }
    method.invoke(this, enabled)
}

fun SmartRefreshLayout.setEnableLoadMoreWhenContentNotFullCompat(enabled: Boolean) {
    val method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("setEnableLoadMoreWhenContentNotFull", Boolean::class.java)
    } catch (e: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("setEnableLoadmoreWhenContentNotFull", Boolean::class.java)
    }
    method.invoke(this, enabled)
}

fun SmartRefreshLayout.setEnableAutoLoadMoreCompat(enable: Boolean): SmartRefreshLayout {
    val method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("setEnableAutoLoadMore", Boolean::class.java)
    } catch (e: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("setEnableAutoLoadmore", Boolean::class.java)
    }
    method.invoke(this, enable)
    return this
}

fun SmartRefreshLayout.setOnLoadMoreListenerCompat(listener: (refreshLayout: RefreshLayout) -> Unit): SmartRefreshLayout {
    // Class.forName resolves the name with this file's class loader, trying the camel-case
    // interface name first.
    val cl = try {
        Class.forName("com.scwang.smartrefresh.layout.listener.OnLoadMoreListener")
    } catch (e: Exception) {
        Class.forName("com.scwang.smartrefresh.layout.listener.OnLoadmoreListener")
    }

    // Forwards load-more callbacks to listener. For equals it compares identity with the proxy,
    // and other Object methods run on the handler object itself.
    val handler = object : InvocationHandler {

        override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
            val result = when (method.name) {
                "onLoadMore", "onLoadmore" -> when {
                    // listener is called only when exactly one RefreshLayout argument arrives. Its
                    // Unit result becomes the handler's return value.
                    args != null && args.size == 1 && args[0] is RefreshLayout -> listener(args[0] as RefreshLayout)
                    else -> method.invoke(proxy, args)
                }
                else -> return if (method.name == "equals") proxy === args?.firstOrNull() else method.invoke(this, *(args ?: arrayOf()))
            }
            return result
        }
    }

    // newProxyInstance needs the interface to be visible from SmartRefreshLayout's class loader,
    // otherwise it throws IllegalArgumentException.
    val proxy = Proxy.newProxyInstance(SmartRefreshLayout::class.java.classLoader, arrayOf(cl), handler)
    // getDeclaredMethod matches parameter types exactly, so the setter is looked up with the
    // interface class resolved above.
    val method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("setOnLoadMoreListener", cl)
    } catch (e: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("setOnLoadmoreListener", cl)
    }
    method.invoke(this, proxy)
    return this
}

/**
 * Follows the same scheme as setOnLoadMoreListenerCompat, adding onRefresh. The callback object
 * decides what each event does.
 */
fun SmartRefreshLayout.setOnRefreshLoadMoreListenerCompat(listener: onRefreshLoadMoreListener): SmartRefreshLayout {
    val cl = try {
        Class.forName("com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener")
    } catch (e: Exception) {
        Class.forName("com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener")
    }

    val handler = object : InvocationHandler {

        override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
            val result = when (method.name) {
                "onRefresh" -> when {
                    // onRefresh has a single spelling, while the load-more branch accepts both, so
                    // either interface variant reaches listener.
                    args != null && args.size == 1 && args[0] is RefreshLayout -> listener.onRefresh(args[0] as RefreshLayout)
                    else -> method.invoke(proxy, args)
                }
                "onLoadMore", "onLoadmore" -> when {
                    args != null && args.size == 1 && args[0] is RefreshLayout -> listener.onLoadMore(args[0] as RefreshLayout)
                    else -> method.invoke(proxy, args)
                }
                else -> return if (method.name == "equals") proxy === args?.firstOrNull() else method.invoke(this, *(args ?: arrayOf()))
            }
            return result
        }
    }

    val proxy = Proxy.newProxyInstance(SmartRefreshLayout::class.java.classLoader, arrayOf(cl), handler)
    val method = try {
        SmartRefreshLayout::class.java.getDeclaredMethod("setOnRefreshLoadMoreListener", cl)
    } catch (e: Exception) {
        SmartRefreshLayout::class.java.getDeclaredMethod("setOnRefreshLoadmoreListener", cl)
    }
    method.invoke(this, proxy)
    return this
}
