/*
 * Registers no start-up tasks. After the module completes, it listens for the scan module's
 * join-class event for the rest of the process, opens the join-class confirmation with the class
 * data as JSON, and finishes the activity that scanned.
 */
package com.lorvavik.phone.student.module.mine.init

import android.content.Context
import com.lorvavik.phone.common.api.utils.GsonUtil
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.module.scan.p2m.api.CommonScan
import com.lorvavik.phone.student.module.mine.ui.activity.StudentMyClassJoinClassConfirmActivity
import com.p2m.core.P2M
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

/**
 * The student mine module declares no start-up work; once completed it opens the join-class
 * confirmation for a student's scanned class code.
 */
class StudentMineInit : ModuleInit {
    /**
     * Empty: the module registers no start-up tasks.
     */
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {}

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        // observeForever has no lifecycle owner, so the observer stays for the life of the
        // process. onCompleted therefore must run only once.
        P2M.eventOf(CommonScan::class.java).s_joinClassResponse.observeForever {
            logD("CommonScan Event: joinClass")
            // The class data goes as a JSON string under "classInfo", and the screen that scanned
            // starts the confirmation.
            StudentMyClassJoinClassConfirmActivity.launch(it.activity, mapOf("classInfo" to GsonUtil.toJson(it.okJoinClass.data)))
            // 跳转完成之后，自行处理销毁页面
            it.activity.finish()
        }
    }
}
