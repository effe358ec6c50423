/*
 * Holds the Student module's own initialization logic. onEvaluate registers no tasks, and
 * onCompleted subscribes to the account module's logout event.
 */
package com.lorvavik.phone.common.module.student.init

import android.content.Context

import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.annotation.module.ModuleInitializer
import com.p2m.core.P2M
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

@ModuleInitializer
class StudentInit : ModuleInit {

    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
    }

    /**
     * Reached through _StudentInit. It fetches the CommonAccount API, which _Student lists as a
     * dependency by name, and attaches an observer with no owner, so it stays for the process.
     */
    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        // 动态创建事件接收器，可以实现任意位置获取各个模块的事件信息
        P2M.apiOf(CommonAccount::class.java).event.logoutEvent.observeForeverNoSticky {
            if (it.userInfo.role == Role.STUDENT) {
                // 学生退出登录时暂不做处理
            }
        }
    }
}
