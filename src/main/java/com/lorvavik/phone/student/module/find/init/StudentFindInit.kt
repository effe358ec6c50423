/*
 * Sets up the find module once the module framework finishes initialization: it starts the print
 * library, then listens for scan results and opens the wrong-answer web page for each one.
 */
package com.lorvavik.phone.student.module.find.init

import android.content.Context
import com.lorvavik.phone.common.api.utils.GsonUtil
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.module.scan.p2m.api.CommonScan
import com.lorvavik.phone.student.module.find.data.bean.ProblemResult
import com.lorvavik.phone.student.module.find.ui.wrongtopic.StudentWrongAnswerWebActivity
import com.p2m.annotation.module.ModuleInitializer
import com.p2m.core.P2M
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister
import com.landarix.printkit.QuinApi

@ModuleInitializer
class StudentFindInit : ModuleInit {
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
    }

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        QuinApi.init(context)
        //监听 扫题事件
        P2M.eventOf(CommonScan::class.java).discernProblemResult.observeForever {
            // Each scan event is a JSON string parsed into ProblemResult; a null url becomes an
            // empty string both in the log and at launch, while a null query passes null kname and
            // qid through.
            val problemResult = GsonUtil.fromJson(it, ProblemResult::class.java)
            logD("questionUrl: ${problemResult.url ?: ""}")

            //跳转错题页面
            StudentWrongAnswerWebActivity.launch(context, problemResult.url ?: "",problemResult.query?.kname, problemResult.query?.qid)
        }
    }
}
