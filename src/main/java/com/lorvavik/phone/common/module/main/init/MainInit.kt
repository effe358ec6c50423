/*
 * Sets up the module once P2M reports completion, and registers no tasks during evaluation. It
 * installs three things: a permanent login-status observer, a default loading adapter, and default
 * pull-to-refresh header and footer creators. Any login status other than null or NONE restarts
 * the Main activity as a fresh task. A null or NONE status clears the logged tip cache instead.
 */
package com.lorvavik.phone.common.module.main.init

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import com.lorvavik.phone.app.lib.common.refresh.OkChatSimpleSmartRefreshLayoutFooter
import com.lorvavik.phone.app.lib.common.refresh.OkChatSimpleSmartRefreshLayoutLoading
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.loading.adapter.GlobalAdapter
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.main.data.local.CommonLoggedTipCache
import com.lorvavik.phone.common.module.main.p2m.api.Main
import com.p2m.annotation.module.ModuleInitializer
import com.p2m.core.P2M
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@ModuleInitializer
class MainInit : ModuleInit {
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
    }

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        init(context)
        Gloading.initDefault(GlobalAdapter())
        initRefreshCreator()
    }

    private fun init(context: Context) {
        P2M.apiOf(CommonAccount::class.java)
            .event
            .loginStatus
            .observeForeverNoSticky(Observer { status ->
                when (status) {
                    // Null and NONE fall through to the cache clear below.
                    null, LoginStatus.NONE -> { }
                    else -> {
                        P2M.apiOf(Main::class.java)
                            .launcher
                            .activityOfMain
                            .launchChannel { intent ->
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                // Paired with NEW_TASK, this clears the existing task, so Main
                                // becomes its only activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                context.startActivity(intent)
                            }
                            .navigation()
                        // Returning here skips the clear, so the tip cache is cleared only when
                        // the status is null or NONE.
                        return@Observer
                    }
                }

                CommonLoggedTipCache.clear()
            })
    }

    private fun initRefreshCreator() {
        // These are global defaults, so they take effect only for SmartRefreshLayout instances
        // created after this runs.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            OkChatSimpleSmartRefreshLayoutLoading(context, null)
        }

        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            OkChatSimpleSmartRefreshLayoutFooter(context, null)
        }
    }
}
