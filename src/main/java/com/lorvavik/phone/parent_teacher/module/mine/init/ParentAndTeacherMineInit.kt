/*
 * Registers three scan-event observers once the module completes. They route the
 * parent-and-teacher's scan results either to the parent mine module's screens or to the account
 * module's bind-info screen. The observers use observeForever and are never removed, so they last
 * for the life of the process and receive every event regardless of any screen's lifecycle.
 */
package com.lorvavik.phone.parent_teacher.module.mine.init

import android.content.Context
import android.content.Intent
import com.lorvavik.phone.common.api.utils.GsonUtil
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.scan.p2m.api.CommonScan
import com.lorvavik.phone.parent.module.mine.p2m.api.ParentMine
import com.p2m.core.P2M
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

/**
 * The parent-and-teacher mine module declares no start-up work; once completed it handles the
 * PT's scan events as the parent mine module handles the parent's, through the parent's screens.
 */
class ParentAndTeacherMineInit : ModuleInit {
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {}

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        val commonScan = P2M.eventOf(CommonScan::class.java)
        commonScan.pt_joinGroupResponse.observeForever {
            logD("CommonScan Event: pt joinGroup")
            // The scan result data is serialized back to JSON because the confirmation screen
            // takes the class info as a string.
            P2M.serviceOf(ParentMine::class.java).openParentJoinClassConfirmActivity(it.activity, GsonUtil.toJson(it.result.data))
            // 跳转完成之后，自行处理销毁页面
            it.activity.finish()
        }
        commonScan.pt_bindChildEvent.observeForever {
            logD("CommonScan Event: pt bindChild")
            // An event without an activity has nothing to start from and is dropped.
            val activity = it.activity ?: return@observeForever
            P2M.serviceOf(ParentMine::class.java).openConsultRelationActivity(activity, it.action)
        }
        commonScan.pt_confirmBindInfoEvent.observeForever {
            logD("CommonScan Event: pt confirmBindInfo")
            P2M.launcherOf(CommonAccount::class.java).activityOfBindChildInfoActivity
                .launchChannel { intent ->
                    intent.putExtra("action", it.action)
                    intent.putExtra("secret_str", it.secretStr)
                    // The context here is the one passed to onCompleted, not an activity, so
                    // starting from it needs the new-task flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }.navigation()
            // action为空时结束当前页面
            if (it.action.isNullOrEmpty()) {
                it.activity?.finish()
            }
        }
    }
}
