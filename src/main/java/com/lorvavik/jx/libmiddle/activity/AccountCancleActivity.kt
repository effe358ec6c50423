/*
 * Lets the signed-in user choose the reasons for cancelling their account, then moves on to the
 * verify-code screen. Reasons arrive from AccountManager.getAccountCancellationReason and are
 * split in two: the one with is_remark == 1 becomes editCancleBean, a free-text choice with its
 * own icon and edit area, and the others go into cancleBeans and are shown as inflated rows.
 * Tapping either kind toggles isClick, repaints the icons and calls handleNextButton to recompute
 * whether the next button is enabled. The next button merges the free-text reason into the list,
 * saves the selected values as JSON in per-user SharedPreferences, then navigates and finishes.
 */
package com.lorvavik.jx.libmiddle.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.lorvavik.android.okrouter.annotation.annotation.Router
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.account.AccountManager
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.activity.model.CancleBean
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import com.lorvavik.jx.libmiddle.common.entity.GetReasonResponse
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils
import com.lorvavik.ui.resouces.skin.SkinAbleLinearLayout
import com.lorvavik.ui.resouces.ui.CommonButton
import com.lorvavik.ui.resouces.ui.CommonTitleLayout

/**
 * 注销账号
 */
@Router(path = "/libmiddle/mine/accountcancleactivity")
class AccountCancleActivity : OkayBaseActivity() {
    /**
     * Holds the single reason that takes free text (is_remark == 1); it stays null until the
     * reason request returns, so the edit icon listener ignores taps until the request has finished.
     */
    var editCancleBean: CancleBean? = null
    /**
     * Links each row's reason to its inflated view, so that syncPlayUI can repaint every row's
     * icon after a tap.
     */
    private val viewTalkMap = HashMap<CancleBean, View>()
    /**
     * Holds only the server reasons with is_remark other than 1, in server order. The free-text
     * reason joins it only when the next button is pressed.
     */
    var cancleBeans: MutableList<CancleBean>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accout_cancle)
        initTitleLayout()
        initialize()
    }

    private fun initTitleLayout() {
        val titleLayout = findViewById<CommonTitleLayout>(R.id.titleLayout)
        titleLayout.uiInfo.title = titleLayout.resources.getString(R.string.account_cancle)
        titleLayout.uiInfo.showLine = true
        titleLayout.uiInfo.showBackArrow = true
        titleLayout.uiInfo.backArrowPressed = { finish() }
        titleLayout.notifyUIChanged()
    }

    private fun initialize() {
        findViewById<ImageView>(R.id.iv_ed).setOnClickListener {
            if (CommonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Ignored if tapped before getAccountCancellationReason has answered, since
            // editCancleBean is only set in its callbacks.
            if (editCancleBean == null) {
                return@setOnClickListener
            }
            // The free-text reason's isClick decides both its icon and whether rl_edit, which
            // holds et_reson, is visible.
            if (editCancleBean!!.isClick) {
                editCancleBean?.isClick = false
            } else {
                editCancleBean?.isClick = true
            }
            if (editCancleBean!!.isClick) {
                findViewById<ImageView>(R.id.iv_ed).setImageResource(R.drawable.chose_reson)
                findViewById<RelativeLayout>(R.id.rl_edit).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_ed).setImageResource(R.drawable.unchose_reson)
                findViewById<RelativeLayout>(R.id.rl_edit).visibility = View.GONE
            }
            handleNextButton()
        }
        findViewById<CommonButton>(R.id.nextBut).setOnClickListener {
            // With no network the user stays on this screen, and nothing is saved or navigated.
            if (!AppUtil.isNetworkConnected()) {
                ToastUtils.showNetworkError()
                return@setOnClickListener
            }
            // The typed text becomes the free-text reason's value, and the reason is appended so
            // the loop below treats it like a row. It is kept only if it is selected. For example,
            // row A selected and the free-text reason selected with "too slow" typed saves
            // ["A","too slow"].
            if (editCancleBean != null) {
                val editRemark = findViewById<EditText>(R.id.et_reson).text.toString()
                if (editRemark.isEmpty()) {
                    editCancleBean?.value = ""
                } else {
                    editCancleBean?.value = editRemark
                }
                cancleBeans?.add(editCancleBean!!)
            }

            val selectCancleBeans = mutableListOf<String>()
            cancleBeans?.forEach {
                if (it.isClick) {
                    selectCancleBeans.add(it.value)
                }
            }
            // The selection is written before navigating away and finishing.
            saveCancleRemark(selectCancleBeans)

            // Finishing right after navigation removes this screen from the back stack.
            OkRouter.getInstance().build("/libmiddle/mine/verifycodeactivity").navigation(this)
            finish()
        }


        AccountManager.getInstance().getAccountCancellationReason(
            "", "",
            object : HttpCallListener<Any> {
                override fun onSuccess(res: Any?) {
                    val response = res as GetReasonResponse
                    if (response != null) {
                        // A nonzero ecode is treated like a failure: only the default free-text
                        // reason is set, cancleBeans stays empty and no rows are shown.
                        if (response.meta.ecode != 0) {
                            //设置默认
                            val cancleBean = CancleBean()
                            cancleBean.value = "其他"
                            cancleBean.is_remark = 1
                            editCancleBean = cancleBean
                        } else {
                            val tempCancleBeans = response.data.list
                            if (tempCancleBeans != null && tempCancleBeans.size > 0) {
                                // When several entries have is_remark == 1, the last one wins. For
                                // [A(0), B(1), C(1)], A becomes a row and C becomes
                                // editCancleBean.
                                for (index in 0..tempCancleBeans.size - 1) {
                                    val cancleBean = tempCancleBeans[index]
                                    if (cancleBean.is_remark == 1) {
                                        editCancleBean = cancleBean
                                    } else {
                                        cancleBeans?.add(cancleBean)
                                    }
                                }
                            }
                        }
                        // Runs only when the cast response is non-null. onFailure calls it too,
                        // after setting the default reason.
                        showUI()
                    }
                }

                override fun onFailure(ex: Any?) {
                    //设置默认
                    val cancleBean = CancleBean()
                    cancleBean.value = "其他"
                    cancleBean.is_remark = 1
                    editCancleBean = cancleBean
                    showUI()
                }
            }
        )
    }

    /**
     * Sets the free-text icon and edit area from the reason's initial isClick, then appends one
     * row per entry in cancleBeans to ll_container.
     */
    private fun showUI() {
        if (editCancleBean != null) {
            if (editCancleBean!!.isClick) {
                findViewById<ImageView>(R.id.iv_ed).setImageResource(R.drawable.chose_reson)
                findViewById<RelativeLayout>(R.id.rl_edit).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_ed).setImageResource(R.drawable.unchose_reson)
                findViewById<RelativeLayout>(R.id.rl_edit).visibility = View.GONE
            }
        }

        for (view: View in makeView()) {
            findViewById<SkinAbleLinearLayout>(R.id.ll_container).addView(view);
        }
    }

    /**
     * The rows are inflated against ll_container for layout params but not attached; showUI adds
     * them. Each row's first icon reflects the isClick it arrived with.
     */
    private fun makeView(): List<View> {
        var listView = mutableListOf<View>()
        cancleBeans!!.forEachIndexed { index, cancleBean ->
            val talkView = LayoutInflater.from(this).inflate(
                R.layout.item_cancle,
                findViewById<SkinAbleLinearLayout>(R.id.ll_container),
                false
            )

            val name = talkView.findViewById<TextView>(R.id.tv_item)
            name.text = cancleBean.value

            if (cancleBean.isClick) {
                talkView.findViewById<ImageView>(R.id.iv_item)
                    .setImageResource(R.drawable.chose_reson)
            } else {
                talkView.findViewById<ImageView>(R.id.iv_item)
                    .setImageResource(R.drawable.unchose_reson)
            }

            talkView.setOnClickListener {
                if (CommonUtils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                cancleBean.isClick = !cancleBean.isClick
                syncPlayUI()
                handleNextButton()
            }
            // Called once per row so that reasons arriving preselected enable the button at once.
            // When there are no rows, this call never happens.
            handleNextButton()
            saveViewTalkMap(talkView, cancleBean)
            listView.add(talkView)
        }
        return listView
    }


    /**
     * Repaints every registered row from its current isClick, not just the tapped one.
     */
    fun syncPlayUI() {
        for (cancleBean: CancleBean in viewTalkMap.keys) {
            val talkView = viewTalkMap[cancleBean]

            if (cancleBean.isClick) {
                talkView!!.findViewById<ImageView>(R.id.iv_item)
                    .setImageResource(R.drawable.chose_reson)
            } else {
                talkView!!.findViewById<ImageView>(R.id.iv_item)
                    .setImageResource(R.drawable.unchose_reson)
            }
        }
    }

    private fun saveViewTalkMap(view: View, talk: CancleBean) {
        viewTalkMap[talk] = view
    }

    /**
     * Enables the button when the free-text reason or any row is selected. editCancleBean is
     * checked separately because it is not in cancleBeans until the next button is pressed. For
     * example, nothing selected leaves it disabled, and one row selected enables it.
     */
    fun handleNextButton() {
        var version = false;
        if (editCancleBean != null) {
            if (editCancleBean!!.isClick) {
                version = true
            }
        }
        cancleBeans!!.forEach {
            if (it.isClick) {
                version = true
            }
        }
        findViewById<CommonButton>(R.id.nextBut).isEnabled = version
    }

    /**
     * Stores the list under key "value" in a file named "cancle_remark" plus the user id. An empty
     * or null list is stored as an empty string; otherwise it is stored as a fastjson array string
     * such as ["A","B"].
     */
    private fun saveCancleRemark(msgs: List<String>?) {
        val sp = AppContext.getContext()
            .getSharedPreferences(
                "cancle_remark" + OkayUser.getInstance().userId,
                Context.MODE_PRIVATE
            )
        if (msgs == null || msgs.size == 0) {
            sp.edit().putString("value", "").apply()
        } else {
            sp.edit().putString("value", JSON.toJSONString(msgs)).apply()
        }
    }
}
