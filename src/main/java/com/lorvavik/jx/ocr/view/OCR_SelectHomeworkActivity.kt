/*
 * Lets the user pick a homework and returns the picked id to the caller in the activity result
 * under EXT_SELECT_ID. The launch id, parsed as a Long, seeds both the accepted id and the pending
 * id. The pending id is passed to a single OCR_SelectHomeworkFragment shown in a ViewPager whose
 * tab strip is hidden. updateSelectId changes the pending id, and confirming copies it to the
 * accepted id and finishes. Cancel and back share one path that either returns at once or asks
 * first through a dialog.
 */
package com.lorvavik.jx.ocr.view

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import com.lorvavik.jx.libmiddle.common.utils.RemindDialog
import com.lorvavik.jx.ocr.R
import com.lorvavik.ui.resouces.skin.SkinAbleTextView
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.skin.SkinResource
import com.lorvavik.ui.resouces.ui.ViewPagerFixedTabLayout

import java.lang.ref.WeakReference

class OCR_SelectHomeworkActivity : OkayBaseActivity() {

    companion object {
        const val EXT_SELECT_ID = "select_id"

        /**
         * Starts the picker for a result; selectId is later read with toLongOrNull, so a
         * non-numeric value behaves like no selection.
         */
        fun launch(act: Activity, requestCode: Int, selectId: String?) {
            act.startActivityForResult(Intent(act, OCR_SelectHomeworkActivity::class.java).apply {
                putExtra(EXT_SELECT_ID, selectId)
            }, requestCode)
        }

        /**
         * Fragment variant, so the result goes to that fragment's onActivityResult.
         */
        fun launch(fragment: Fragment, requestCode: Int, selectId: String?) {
            fragment.startActivityForResult(Intent(fragment.context, OCR_SelectHomeworkActivity::class.java).apply {
                putExtra(EXT_SELECT_ID, selectId)
            }, requestCode)
        }
    }

    private lateinit var fragments: Array<OCR_SelectHomeworkFragment>
    /**
     * Pending choice, changed by updateSelectId; it only becomes the result once tv_confirm is
     * pressed.
     */
    private var selectId: Long? = null
    /**
     * Accepted id; it starts as the launch id, so cancelling keeps the caller's earlier choice.
     */
    private var confirmSelectId: Long? = null

    private fun getSelectIdStr() = selectId?.toString()
    private fun getConfirmSelectIdStr() = confirmSelectId?.toString()

    /**
     * Puts the id under EXT_SELECT_ID, or null when nothing was chosen, then closes the activity.
     */
    fun confirmResult(selectIdStr: String?) {
        val intent = Intent()
        intent.putExtra(EXT_SELECT_ID, selectIdStr)
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    override fun onBackPressed() {
        cancel()
    }

    /**
     * There are three outcomes. If nothing was accepted and the current list is empty, it returns
     * null at once. If nothing was accepted but the list has items, it asks first. Otherwise it
     * returns the accepted id and drops any unconfirmed pending change.
     */
    fun cancel() {
        if (getConfirmSelectIdStr() == null && queryFragmentListIsEmpty()) {
            //如果之前没选择
            //并且当前Fragment的列表是空的
            confirmResult(null)
        } else {
            //如果有选择作业，则以选择的为准，关闭页面
            if (getConfirmSelectIdStr() == null) {
                showCancelDialog()
            } else {
                confirmResult(getConfirmSelectIdStr())
            }
        }
    }

    /**
     * Needs initFragment to have run; the ViewPager's current page indexes fragments, and with one
     * page that index is 0.
     */
    private fun queryFragmentListIsEmpty(): Boolean {
        val vp = this@OCR_SelectHomeworkActivity.findViewById<ViewPager>(R.id.viewPager)
        return fragments[vp.currentItem].listIsEmpty()
    }

    private fun showCancelDialog() {
        RemindDialog.showDialog(
            WeakReference(this@OCR_SelectHomeworkActivity),
            9,
            false,
            "",
            getString(R.string.ocr_homework_dialog_exit_content),
            getString(R.string.ocr_camera_dialog_exit_left_btn),
            getString(R.string.ocr_camera_dialog_exit_right_btn),
            "",
            object : RemindDialog.RemindDialogCallback {
                override fun dialogCallBack(
                    view: View,
                    dialog: RemindDialog.BaseDialog
                ) {
                    when (view.id) {
                        // Leaves and returns the accepted id, which is null in this branch.
                        R.id.st_left -> {
                            dialog.dismiss()
                            confirmResult(getConfirmSelectIdStr())
                        }
                        // Only closes the dialog, so the user stays on the picker.
                        R.id.st_right -> {
                            dialog.dismiss()
                        }
                    }
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before initView, because updateSelectId looks up
        // tv_confirm.
        setContentView(R.layout.ocr_activity_select_homework)
        initView()
        initListener()
        initData()
    }

    private fun initData() {

    }

    private fun initView() {
        // A missing or non-numeric extra gives null, which leaves confirm disabled.
        confirmSelectId = intent?.getStringExtra(EXT_SELECT_ID)?.toLongOrNull()
        // Runs before initFragment so that the fragment's arguments carry the launch id.
        updateSelectId(confirmSelectId)
        initFragment()
    }

    private fun initFragment() {
        // Removing fragments restored by the fragment manager makes the adapter build its pages
        // from the fragments array through getItem. This keeps queryFragmentListIsEmpty pointed at
        // the fragment actually shown.
        supportFragmentManager.fragments?.forEach {
            //先清除已有的Fragment
            supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }

        fragments = arrayOf(OCR_SelectHomeworkFragment().also {
            it.arguments = Bundle().apply {
                putString(EXT_SELECT_ID, getSelectIdStr())
            }
        })
        // These titles go to the tab layout, while the adapter's page titles come from the
        // fragment itself.
        val titles = arrayOf("所有")
        findViewById<ViewPager>(R.id.viewPager).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return fragments[position].title
            }
        }
        findViewById<ViewPagerFixedTabLayout>(R.id.tabLayout).setup(findViewById(R.id.viewPager), titles, { position, textView ->
            //根据position配置tabTextView
        }, { textView, checked ->
            //根据 check 配置 通用部分，主要是对字体风格的
            if (checked) {
                textView.setTypeface(Typeface.DEFAULT_BOLD)
                textView.setTextColor(SkinResource.getColor(R.string.skin_c3))
            } else {
                textView.setTypeface(Typeface.DEFAULT)
                textView.setTextColor(SkinResource.getColor(R.string.skin_c4))
            }
        }) { indicator ->
            //配置 Indicator
            indicator.setup(findViewById(R.id.viewPager), 2, SkinResource.getColor(R.string.skin_c1), SkinContext.dp2px(40))
            SkinContext.dp2px(2)
        }
        // With only one page, the tab strip is hidden.
        findViewById<ViewPagerFixedTabLayout>(R.id.tabLayout).visibility = View.GONE
    }


    private fun initListener() {

        findViewById<SkinAbleTextView>(R.id.tv_cancel).setOnClickListener {
            cancel()
        }

        findViewById<SkinAbleTextView>(R.id.tv_confirm).setOnClickListener {
            // Accepting copies the pending id; the button is disabled while that id is null.
            confirmSelectId = selectId
            confirmResult(getConfirmSelectIdStr())
        }
    }

    /**
     * Confirm is enabled only when the id is non-null.
     */
    internal fun updateSelectId(selectId: Long?) {
        this.selectId = selectId
        findViewById<SkinAbleTextView>(R.id.tv_confirm).isEnabled = this.selectId != null
    }
}
