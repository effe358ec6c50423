/*
 * Calls login() on each user in IMClient.userMap whose isOnline() returns false.
 */
package com.lorvavik.lib.im

internal object OfflineUserLoginRunnable : Runnable {

    override fun run() {
        for ((_, user) in IMClient.userMap) {
            if (user.isOnline()) {
                continue
            }
            user.login()
        }
    }
}
