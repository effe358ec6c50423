package com.lorvavik.phone.app.lib.common.mirror

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.app.lib.common.dialog.BottomPopDialog
import com.lorvavik.phone.app.lib.common.dialog.DialogInfo
import com.lorvavik.phone.app.lib.common.mirror.bean.KnowledgeCenter
import com.lorvavik.phone.app.lib.common.mirror.widget.KnowledgePointListView
import com.lorvavik.phone.common.android.UIUtils
import com.lorvavik.phone.common.widgets.skin.OKTextView
import com.lorvavik.phone.common.widgets.skin.backgroundColorInfo
import com.lorvavik.phone.common.widgets.skin.cornerInfo
import com.lorvavik.phone.common.widgets.skin.notifyUIInfoChanged
import com.lorvavik.phone.common.widgets.skin.strokeInfo

object KnowledgePointListHelper {

    var knowledgePointListDialog: Dialog? = null

    /**
     * 显示知识点列表弹窗
     */
    fun showKnowledgeListDialog(
        activity: Activity,
        studentId: Long?,
        subjectId: Long?,
        skId: Long?,
        onSelect: (knowledgeCenter: KnowledgeCenter?) -> Unit,
        onDismiss: (() -> Unit)? = null,
    ) {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.mirror_knowledge_point_view, null, false)
        val knowledgePointListView = view.findViewById<KnowledgePointListView>(R.id.knowledge_point_list_view)

        knowledgePointListView.initStudentUid(studentId)
        knowledgePointListView.initSubjectId(subjectId)
        knowledgePointListView.initCurrentSkId(skId)
        knowledgePointListView.initOnItemClick {
            onSelect(it)
            knowledgePointListDialog?.dismiss()
        }

        knowledgePointListDialog = BottomPopDialog.showCommonDialog(activity,
            DialogInfo().apply {
                cancelOnTouchOutside = true
                contentView = view
                gravity = Gravity.BOTTOM
                canDimable = true
                dimValue = 0.3f
            })
        knowledgePointListDialog?.show()
        knowledgePointListDialog?.setOnDismissListener {
            onDismiss?.invoke()
        }
        val window = knowledgePointListDialog?.window!!
        // 设置边距
        window.decorView.setPadding(0, 0, 0, 0)
        // 设置布局params
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // 设置重心
        params.gravity = Gravity.BOTTOM
        // 设置背景透明
        window.decorView.background = null
        window.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * 知识点错题颜色
     */
    fun getLevelColor(color: Int): Int {
        return when (color) {
            0 -> Color.parseColor("#EBF5FF")
            1 -> Color.parseColor("#14A397")
            2 -> Color.parseColor("#FF6666")
            3 -> Color.parseColor("#E69900")
            4 -> Color.parseColor("#C22731")
            5 -> Color.parseColor("#1452CC")
            else -> Color.WHITE
        }
    }


    /**
     * 设置描边
     */
    fun handleTextViewStroke(textView: OKTextView?, color: Int?) {
        textView ?: return
        if (color == -1 || color == 0) {
            textView.strokeInfo.strokeWidth = UIUtils.getDp(1)
            textView.strokeInfo.strokeNormalColor = Color.parseColor("#999999")
            textView.strokeInfo.strokePressedColor = Color.parseColor("#999999")
            textView.backgroundColorInfo.normalBackgroundColor = Color.parseColor("#EBF5FF")
            textView.backgroundColorInfo.pressedBackgroundColor = Color.parseColor("#EBF5FF")
            textView.cornerInfo.cornerRadiusRule = "4,4,4,4"
            textView.notifyUIInfoChanged()
        } else if (color != null && color in 1..5) {
            textView.strokeInfo.strokeWidth = UIUtils.getDp(1)
            textView.strokeInfo.strokeNormalColor = getLevelColor(color)
            textView.strokeInfo.strokePressedColor = getLevelColor(color)
            textView.backgroundColorInfo.normalBackgroundColor = getLevelColor(color)
            textView.backgroundColorInfo.pressedBackgroundColor = getLevelColor(color)
            textView.cornerInfo.cornerRadiusRule = "4,4,4,4"
            textView.notifyUIInfoChanged()
        }
    }

    /**
     * 获取选中的下标
     */
    fun getCurrentPosition(list: MutableList<KnowledgeCenter>?, skId: Long?): Int {
        if (list == null) return -1
        list.forEachIndexed { index, knowledgeCenter ->
            if (knowledgeCenter.skid == skId) {
                return index
            }
        }
        return -1
    }
}
