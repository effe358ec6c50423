/*
 * Shows a tag-selection dialog. It inflates a layout, fills a FlowTagLayout with tagList, and
 * enables submit only while at least one tag is selected. Selections live in the object-level
 * selectedTags list, which is shared by every show call and rebuilt on each selection event. The
 * group view is visible while the dialog is up and hidden on dismiss. Cancel dismisses the dialog
 * and then calls leftClick; submit passes selectedTags to rightClick without dismissing.
 */
package com.hyphenate.helpdesk.easeui.widget.resolve

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.hyphenate.helpdesk.R
import com.hyphenate.helpdesk.easeui.ui.adapter.TagAdapter
import com.hyphenate.helpdesk.easeui.widget.DialogInfo
import com.hyphenate.helpdesk.easeui.widget.flow.FlowTagLayout
import com.hyphenate.helpdesk.easeui.widget.flow.OnTagSelectListener
import com.hyphenate.helpdesk.easeui.widget.showCommonDialog
import com.lorvavik.ui.resouces.skin.SkinContext
import java.util.Collections

/**
 * 作用 未解决弹窗
 */
object UnResolveDialog {

    /**
     * This list belongs to the singleton, so opening a new dialog does not clear it; only a
     * selection event resets it. rightClick receives this same list object.
     */
    private val selectedTags: MutableList<String> = Collections.synchronizedList(mutableListOf())

    fun show(activity: Activity?, group: View?,
             tagList:List<String>?,
             dialogInfo: ResolveDialogInfo?): Dialog? {
        // Returns null and shows nothing if any required argument is missing or the activity is
        // finishing.
        if (activity == null || activity.isFinishing || dialogInfo == null || group == null) return null

        // A full-size wrapper that centers the inflated dialog view vertically.
        val contentView = FrameLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        val dialogView = LayoutInflater.from(activity)
            .inflate(R.layout.layout_unresolve_dialog, null, false)
        // Submit starts disabled until a tag is picked.
        dialogView?.findViewById<TextView>(R.id.tvSubmit)?.isEnabled = false

        dialogView.findViewById<FlowTagLayout>(R.id.flowlayout).apply {
            setTagCheckedMode(2)
            val adapter = TagAdapter<String>(activity)
            this.adapter = adapter
            adapter.clearAndAndAll(tagList)

            setOnTagSelectListener(object :OnTagSelectListener{
                override fun onItemSelect(parent: FlowTagLayout?, itemIndices: List<Int>?) {
                    parent?:return
                    itemIndices?:return

                    // The list is rebuilt from the full set of indices each time. For example,
                    // indices [0, 2] over tags [a, b, c] give [a, c].
                    selectedTags.clear()
                    if(itemIndices.isNotEmpty()){
                        itemIndices.forEach {
                            selectedTags.add(parent.adapter.getItem(it.toInt()) as String)
                        }
                        if(selectedTags.size>0){
                            dialogView.findViewById<TextView>(R.id.tvSubmit).setTextColor(Color.parseColor("#FF45C4D9"))
                            dialogView.findViewById<TextView>(R.id.tvSubmit).isEnabled = true
                        }else{
                            dialogView.findViewById<TextView>(R.id.tvSubmit).setTextColor(Color.parseColor("#FFA8A8A8"))
                            dialogView.findViewById<TextView>(R.id.tvSubmit).isEnabled = false
                        }
                    }else{
                        dialogView.findViewById<TextView>(R.id.tvSubmit).setTextColor(Color.parseColor("#FFA8A8A8"))
                        dialogView.findViewById<TextView>(R.id.tvSubmit).isEnabled = false
                    }

                }

            })
        }

        contentView.addView(dialogView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })
        // Fixed 270×240 dp with no dimming; the dialog can be cancelled by back or by touching
        // outside.
        val info = DialogInfo().apply {
            width = SkinContext.dp2px(270)
            height = SkinContext.dp2px(240)
            cancelAble = true
            gravity = Gravity.CENTER
            cancelTouchOutside = true
            dim = false
            this.contentView = contentView
        }
        // group is shown before the dialog and hidden by the dismiss listener, so its visibility
        // follows the dialog's lifetime.
        group.visibility = View.VISIBLE
        val dialog = activity.showCommonDialog(info)
        dialog.setOnDismissListener {
            group.visibility = View.GONE
        }
        dialogView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dialog.dismiss()
            dialogInfo.leftClick?.invoke()
        }
        // Submit leaves the dialog open; closing it is up to rightClick or the user.
        dialogView.findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            dialogInfo.rightClick?.invoke(selectedTags)
        }
        return dialog
    }
}
