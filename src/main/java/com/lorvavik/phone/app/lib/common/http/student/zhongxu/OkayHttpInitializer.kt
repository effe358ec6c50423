/*
 * Sets up the shared HTTP layer in the init block, which runs the first time the
 * OkayHttpInitializer object is accessed. It builds the client with one interceptor. It registers
 * a listener that sends chosen server error codes to AccountBridge on the main thread. It supplies
 * token and uid lambdas for request headers, and installs a hook that rewrites one error code
 * before callbacks see the response. None of this runs until something references the object.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu

import com.lorvavik.phone.app.lib.common.account.AccountBridge
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.core.HttpClient
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.core.HttpClientInitConfig
import com.lorvavik.phone.common.utils.AndroidUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response

object OkayHttpInitializer {
    init {
        HttpClient.initClient(HttpClientInitConfig().apply {
            // The interceptor passes each request to chain.proceed unchanged.
            interceptors.add(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    return chain.proceed(chain.request())
                }
            })
        })

        // Two fixed code groups map to accountDisplacement or tokenInvalid, each given meta.emsg.
        // A null or unlisted ecode matches neither group and is ignored.
        OkayHttp.setServerAbnormalCodeListener { meta ->
            if (AndroidUtils.isInMainThread()) {
                when (meta.ecode) {
                    9040012,
                    40003,
                    70005,
                    70033,
                    240002,
                    240004,
                    70004,
                    6008 -> {
                        AccountBridge.accountDisplacement(meta.emsg)
                    }

                    9040003,
                    1004,
                    1900,
                    1903,
                    6006,
                    6007 -> {
                        AccountBridge.tokenInvalid(meta.emsg)
                    }

                    else -> {

                    }
                }
            } else {
                // Off the main thread, the same mapping is posted to Dispatchers.Main, so this
                // listener calls AccountBridge only on the main thread.
                GlobalScope.launch(Dispatchers.Main) {
                    when (meta.ecode) {
                        9040012,
                        40003,
                        70005,
                        70033,
                        240002,
                        240004,
                        70004,
                        6008 -> {
                            AccountBridge.accountDisplacement(meta.emsg)
                        }

                        9040003,
                        1004,
                        1900,
                        1903,
                        6006,
                        6007 -> {
                            AccountBridge.tokenInvalid(meta.emsg)
                        }

                        else -> {

                        }
                    }
                }
            }
        }

        // set user info
        OkayHttp.offerUserInfo(
            tokenOffer = {
                AccountBridge.getToken()
            }, uidOffer = {
                AccountBridge.getStudentUid()
            }
        )
        // Setting meta.ecode in place means later checks against commonServerSuccessCode see 0. A
        // null meta falls through to the else branch.
        OkayHttp.setGlobalResponseListenerBeforeCallback { url: String, response: OkayHttpBaseResponse ->
            when (response.meta?.ecode) {
                1015 -> {
                    // 1015 按成功处理
                    response.meta?.ecode = commonServerSuccessCode
                }
                else -> {
                    // do nothing
                }
            }
        }
    }
}
