/*
 * Shows a print-options popup under an anchor view and runs one of two callbacks depending on the
 * option picked. It also keeps a process-wide list of listeners that receive base64 print data.
 * Registering skips duplicates and creates the list on first use, and dataNotify passes a string
 * to every listener in the order they registered.
 */
package com.lorvavik.phone.app.lib.common.mirror

import android.view.Gravity
import android.view.View

import androidx.core.widget.PopupWindowCompat

import com.lorvavik.phone.app.lib.common.mirror.widget.KnowledgePointPrintPopupWindow
import com.lorvavik.phone.common.android.UIUtils

import java.util.ArrayList

/**
 * 终端侧知识点打印，点击更多按钮弹窗
 */
object KnowledgePointSujectPrintHelper {

    /**
     * Stays null until the first registration, and unregistering never sets it back to null, so it
     * can be empty but not null.
     */
    var listeners: ArrayList<PrintBase64DataListener>? = null

    /**
     *  显示弹窗
     */
    fun showSubjectPrintWindow(
        view: View,
        sujectPrint: (() -> Unit),
        sujectAnswerPrint: (() -> Unit),
        onDismiss: (() -> Unit)
    ) {
        // These negative offsets move the popup toward the start and upward from the anchor's
        // bottom-start corner.
        val xoffSet = -UIUtils.getDp(90)
        val yoffSet = -UIUtils.getDp(20)
        val popWin = KnowledgePointPrintPopupWindow(view.context)
        popWin.setOnDismissListener { onDismiss() }
        popWin.registerComplaintClickListener(object : KnowledgePointPrintPopupWindow.PrintClickListener{
            override fun printClick(printType: Int) {
                // 0：打印题目，1：打印题目和答案
                when(printType){
                    0 -> sujectPrint()
                    1 ->{
                        sujectAnswerPrint()
                    }
                }
            }
        })
        PopupWindowCompat.showAsDropDown(popWin,view, xoffSet,yoffSet, Gravity.START)
    }

    fun registerBase64DataListener(dataListener: PrintBase64DataListener?){
        dataListener?.apply {
            if(listeners == null){
                listeners = arrayListOf()
            }
            // contains compares with equals, so a listener equal to one already in the list is not
            // added a second time.
            if(listeners?.contains(dataListener) != true){
                listeners?.add(this)
            }
        }
    }

    fun unRegisterBase64DataListener(dataListener: PrintBase64DataListener?){
        dataListener?.apply {
            if(listeners?.contains(dataListener) == true){
                listeners?.remove(this)
            }
        }
    }

    /**
     * Null data is passed on unchanged, and with no listeners the call does nothing.
     */
    fun dataNotify(base64Data: String?){
        listeners?.forEach{
            it.dataNotify(base64Data)
        }
    }
}
