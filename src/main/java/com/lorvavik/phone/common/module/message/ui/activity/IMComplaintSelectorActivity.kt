/*
 * Drives the first step of a complaint. openThis carries the complainer and the party complained
 * about as four string extras. onCreate turns each reason in the string array into a list row.
 * Tapping a row opens the submit screen for a result, with those extras plus the chosen reason.
 * When the submit screen reports RESULT_OK, onActivityResult finishes this screen as well, so the
 * user returns to where the complaint began.
 */
package com.lorvavik.phone.common.module.message.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.jx.R
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.module.message.databinding.ActivityImSelectorComplaintBinding
import com.lorvavik.phone.common.widgets.skin.list.ListItem2

/**
 * 私信投诉：选择投诉原因，选中后进入填写投诉内容的界面；投诉提交成功后一并关闭。
 */
class IMComplaintSelectorActivity : AppCompatActivity() {

    companion object {
        /**
         * Matched in onActivityResult; only results carrying this code close the screen.
         */
        private const val REQUEST_SUBMIT = 1

        fun openThis(
            context: Context,
            complainer: String,
            complainerId: String,
            beComplainer: String,
            beComplainerId: String
        ) {
            context.startActivity(Intent(context, IMComplaintSelectorActivity::class.java).apply {
                putExtra("complainer", complainer)
                putExtra("complainerId", complainerId)
                putExtra("beComplainer", beComplainer)
                putExtra("beComplainerId", beComplainerId)
                // Starting an activity from a non-Activity context needs a new task; from an
                // Activity, the screen joins the caller's task.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    private lateinit var binding: ActivityImSelectorComplaintBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImSelectorComplaintBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.titleLayout.changeUI {
            showBackArrow = true
            titleString = "投诉"
            backArrowPressed = { finish() }
        }

        // Each reason's id is its place in the list, counted from 1.
        resources.getStringArray(R.array.common_im_complaint_reasons).forEachIndexed { index, reason ->
            binding.llReasonContainer.addView(ListItem2(this, null).apply {
                setLeftText(reason)
                clickJitter {
                    // The extras are read from the intent when the row is tapped and may be null.
                    // For example, tapping the third reason sends its text and the id "3".
                    IMComplaintSubmitActivity.openThis(
                        this@IMComplaintSelectorActivity,
                        REQUEST_SUBMIT,
                        intent.getStringExtra("complainer"),
                        intent.getStringExtra("complainerId"),
                        intent.getStringExtra("beComplainer"),
                        intent.getStringExtra("beComplainerId"),
                        reason,
                        (index + 1).toString()
                    )
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SUBMIT && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }
}
