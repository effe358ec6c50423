/*
 * Holds Android helpers for dp conversion, finding an Activity from a Context, time-gated
 * execution, debounced clicks, showing and hiding the keyboard, and running code on the main
 * thread through GlobalScope coroutines. runMinimumInterval stores each key's last-run time with
 * setKeyValue, and clearMinimumInterval removes it. setOnClickListener2 always runs through
 * CLICK_OBJ, so all its views share one throttle window. dp2px reads CommonUtilsInit.context,
 * which must be set before it is called.
 */
package com.lorvavik.phone.common.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.lorvavik.phone.common.utils.init.CommonUtilsInit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * This is the receiver for every setOnClickListener2 throttle, so its hashCode forms one shared
 * key.
 */
const val CLICK_OBJ = "_x-X_x-X-x-X-xx_x-XX_x_"

fun dp2px(dp: Int): Int {
    val res = CommonUtilsInit.context.resources
    // Adding 0.5f before truncating rounds to the nearest int: 10dp at density 2.625 is 26.25,
    // plus 0.5 is 26.75, so the result is 26.
    return (dp * res.displayMetrics.density + 0.5f).toInt()
}

fun dp2px(dp: Float): Float {
    val res = CommonUtilsInit.context.resources
    return dp * res.displayMetrics.density
}


/**
 * 根据view获取Activity
 */
val View.activity: Activity?
    get() {
        return context.activity
    }

/**
 * 根据Context获取Activity
 */
val Context.activity: Activity?
    get() {
        if (this is Activity) {
            return this
        }
        var context = this
        // Follows the baseContext chain until a context is not a ContextWrapper, and returns null
        // if no Activity is found.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }


/**
 * 限制某个事件的最小间隔时间内才会执行
 * @param interval 最小间隔时间
 */
fun Any.runMinimumInterval(interval: Int, outKey: String? = null, block: () -> Unit) {
    // Receivers with equal hashCodes and the same outKey share one timestamp.
    val thisKey = this.hashCode().toString() + "_" + (outKey ?: "__Yt8k_O9s8dF989sD_YU6d8fU")
    val lastTime: Long = getKeyValue(thisKey) as? Long ?: 0
    val currentTime = System.currentTimeMillis()
    // The check is strictly greater: with interval 500 and a last run at 1000, a call at 1500 is
    // skipped and one at 1501 runs. The time is saved after block, so if block throws, nothing is
    // saved.
    if (currentTime - lastTime > interval) {
        block()
        setKeyValue(thisKey, currentTime)
    }
}

/**
 * 清除间隔时间，间隔时间重新有效
 */
fun Any.clearMinimumInterval(outKey: String? = null) {
    val thisKey = this.hashCode().toString() + "_" + (outKey ?: "__Yt8k_O9s8dF989sD_YU6d8fU")
    removeKeyValue(thisKey)
}


//设置点击事件，保证不抖动
fun View.setOnClickListener2(interval: Int = 500, l: (View) -> Unit) {
    this.setOnClickListener {
        // The window is shared across views, so a tap on view B within 500ms of a tap on view A is
        // dropped.
        CLICK_OBJ.runMinimumInterval(interval, "_C_L._") {
            l(it)
        }
    }
}


//让label失焦，隐藏键盘
fun View.hideKeyboard() {
    clearFocus()
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * 展示键盘
 */
fun View.showKeyboard(){
    requestFocus()
    val imm =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, 0)
}


fun Window.hideKeyBoardAfter(delayMillis: Long = 100, action: () -> Unit) {
    //判断当前焦点所在的view类型
    if (EditText::class.java.isInstance(currentFocus)) {
        val focusView = currentFocus
        // 隐藏软键盘
        focusView?.let { it.hideKeyboard() }
        // 延迟执行action
        focusView?.postDelayed({
            action()
        }, delayMillis)
    } else {
        action()
    }
}

fun Activity.hideKeyBoardAfter(delayMillis: Long = 100, action: () -> Unit) {
    window.hideKeyBoardAfter(delayMillis, action)
}


/**
 * 主线程执行，否则会切到主线程
 */
fun runOnMain(block:()->Unit){
    // Runs synchronously on the main thread; otherwise it is queued on Dispatchers.Main.
    if(isInMainThread()){
        block()
    }else{
        kotlinx.coroutines.GlobalScope.launch(Dispatchers.Main) {
            block()
        }
    }
}

/**
 * 切到主线程执行
 */
fun postOnMain(block:()->Unit) {
    // Always queues, even when already on the main thread, so block runs after the current frame
    // of work.
    GlobalScope.launch(Dispatchers.Main) {
        block()
    }
}

fun postOnMainDelay(delayMillis: Long, block:()->Unit){
    GlobalScope.launch(Dispatchers.Main) {
        // A zero or negative delay skips suspension.
        if (delayMillis > 0) {
            delay(delayMillis)
        }
        block()
    }
}

fun isInMainThread(): Boolean{
    // myLooper is null on threads without a Looper, so those threads return false.
    return Looper.myLooper() == Looper.getMainLooper()
}
