/*
 * Callback that TUICore calls with true on login and with false on logout.
 */
package com.lorvavik.phone.tuicore

interface TUILoginStatusListener {
    fun onLoginStatus(isLogin: Boolean)
}
