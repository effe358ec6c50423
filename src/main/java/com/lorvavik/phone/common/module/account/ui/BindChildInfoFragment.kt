/*
 * Shows a child's profile, fetched with a secret string from the hosting BindChildInfoActivity,
 * and lets the user bind to that child. onActivityCreated builds a BindChildPresenter, attaches an
 * anonymous BindChildView as its callback and calls loadChildInfo. The callbacks switch among the
 * data, empty and error layouts. A successful bind writes the child's name and uid into the
 * CommonAccount user info, posts a RelationChildEvent carrying the activity's action, and finishes
 * the activity.
 */
package com.lorvavik.phone.common.module.account.ui

import android.os.Bundle
import android.view.View
import com.lorvavik.phone.app.lib.common.dialog.OKLoadingDialog
import com.lorvavik.phone.common.android.SupportedViewBindingFragment
import com.lorvavik.phone.common.android.UIUtils
import com.lorvavik.phone.common.imageloader.ext.loadRoundCorners
import com.lorvavik.phone.common.module.account.R
import com.lorvavik.phone.common.module.account.data.bean.ChildBean
import com.lorvavik.phone.common.module.account.data.bean.ChildInfoBeforeBindResp
import com.lorvavik.phone.common.module.account.data.event.RelationChildEvent
import com.lorvavik.phone.common.module.account.databinding.CommonAccountFragmentBindChildInfoBinding
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.lorvavik.phone.common.utils.NetUtils
import com.lorvavik.phone.common.widgets.toast.toast
import com.p2m.core.P2M

class BindChildInfoFragment : SupportedViewBindingFragment<CommonAccountFragmentBindChildInfoBinding>() {
    private lateinit var presenter: BindChildPresenter

    /**
     * Both secretStr and action cast lifecycleActivity to BindChildInfoActivity on every read, so
     * hosting this fragment in any other activity throws here.
     */
    private val secretStr
        get() = (lifecycleActivity as BindChildInfoActivity).secretStr

    private val action
        get() = (lifecycleActivity as BindChildInfoActivity).action

    override fun init(savedInstanceState: Bundle?) {
    }

    override fun bind() {

    }

    /**
     * Created in onActivityCreated; each bind callback dismisses it whatever the outcome.
     */
    private lateinit var loadingDialog: OKLoadingDialog

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A local copy lets the getter and its cast run once for both the presenter and the guard
        // below.
        val secretStr = this@BindChildInfoFragment.secretStr
        loadingDialog = OKLoadingDialog(requireActivity())
        // The presenter is built before the guard, so onDestroy can clear its view even when the
        // guard skips all setup.
        presenter = BindChildPresenter(secretStr)
        // With an empty secret, or a missing or finishing activity, nothing is wired and nothing
        // loads, so the layouts stay as inflated.
        if (secretStr.isNotEmpty() && lifecycleActivity != null && lifecycleActivity?.isFinishing != true) {
            binding.titleLayout.changeUI {
                showBackArrow = true
                titleString = "孩子信息"
                backArrowPressed = {
                    lifecycleActivity?.finish()
                }
            }
            binding.btnBind.setOnClickListener {
                // Connectivity is checked before each bind attempt; when offline the user only
                // gets a toast and no request is made.
                if (NetUtils.isNetworkConnected()) {
                    presenter.doBind()
                } else {
                    "网络不给力".toast()
                }
            }
            // The presenter keeps this object until onDestroy sets its view to null.
            presenter.view = object : BindChildView {
                override fun onChildInfoSuccess(data: ChildInfoBeforeBindResp.Data?) {
                    // Null data leaves all three layouts unchanged.
                    data?.let {
                        setStudentInfoUI(it.headimage, it.name, it.getGradeStr(), it.area, it.gender)
                        showData()
                    }
                }

                override fun onGetChildInfoOutOfDate() {
                    showOutOfDate()
                }

                // A null msg falls back to the same fixed network message used elsewhere.
                override fun onGetChildInfoError(msg: String?) {
                    showError()
                    (msg ?: "网络不给力").toast()
                }

                override fun onBindChildFailedWithReason(str: String) {
                    loadingDialog.dismiss()
                    str.toast()
                }

                override fun onBindChildSuccess(data: ChildBean.Data?) {
                    loadingDialog.dismiss()
                    // Null data only dismisses the dialog, with no toast, save or finish.
                    // Otherwise the info is saved before the event is posted and the activity
                    // finishes.
                    data?.let {
                        "关联成功".toast()
                        saveChildInfo(it)
                        sendBindChildEvent()
                        lifecycleActivity?.finish()
                    }
                }

                override fun onBindChildError() {
                    loadingDialog.dismiss()
                    "网络不给力".toast()
                }

            }
            presenter.loadChildInfo()
        }
    }

    /**
     * The write happens only through onParentWritable on the current user info value; if that
     * value is null, nothing is stored.
     */
    private fun saveChildInfo(bean: ChildBean.Data?) {
        if (bean == null) return
        (P2M.eventOf(CommonAccount::class.java).userInfo.value)?.onParentWritable {
            it.childName = bean.name
            it.childUid = bean.childid?.toLong()
        }
    }

    /**
     * postValue hands the event to the LiveData for delivery on the main thread, so it can be
     * called from any thread.
     */
    private fun sendBindChildEvent() {
        P2M.eventOf(CommonAccount::class.java).mutable().relationChildEvent
            .postValue(RelationChildEvent(action, true))
    }

    private fun setStudentInfoUI(
        head: String?, name: String?, grade: String?,
        area: String?, gender: String?,
    ) {
        // Callbacks can arrive after the activity starts finishing; returning early also avoids
        // requireActivity throwing on detach.
        if (lifecycleActivity == null || lifecycleActivity?.isFinishing == true) {
            return
        }
        binding.ivHeader.loadRoundCorners(
            requireActivity(), head, UIUtils.getDp(30), R.drawable.common_default_setting_head
        )
        binding.tvName.text = name ?: ""
        binding.tvGrade.text = grade ?: ""
        // grade is hidden only when null, while area is also hidden when empty, so a grade of ""
        // stays visible with blank text.
        binding.tvGrade.visibility = if (grade == null) View.GONE else View.VISIBLE
        binding.tvArea.text = area ?: ""
        binding.tvArea.visibility =
            if (area.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Only "1" and "2" show an icon: "1" picks the _nan drawable, "2" the _nv drawable, and
        // any other value hides it.
        if (gender == null || (gender != "1" && gender != "2")) {
            binding.ivGender.visibility = View.GONE
        } else {
            binding.ivGender.visibility = View.VISIBLE
            binding.ivGender
                .setImageResource(
                    if (gender == "1")
                        R.drawable.common_account_ic_child_info_nan
                    else
                        R.drawable.common_account_ic_child_info_nv
                )
        }
    }

    private fun showError() {
        binding.dataLayout.visibility = View.GONE
        binding.emptyLayout.visibility = View.GONE
        binding.errorLayout.visibility = View.VISIBLE
        // Each call to showError replaces the retry listener; an offline retry only shows a toast.
        binding.errorLayout.setRetryClickListener(View.OnClickListener {
            if (!NetUtils.isNetworkConnected()) {
                "网络不给力".toast()
                return@OnClickListener
            }
            presenter.loadChildInfo()
        })
    }

    /**
     * An out-of-date result reuses the empty layout rather than the error one.
     */
    private fun showOutOfDate() {
        binding.dataLayout.visibility = View.GONE
        binding.emptyLayout.visibility = View.VISIBLE
        binding.errorLayout.visibility = View.GONE
    }

    private fun showData() {
        binding.dataLayout.visibility = View.VISIBLE
        binding.emptyLayout.visibility = View.GONE
        binding.errorLayout.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the callback stops late presenter responses from touching this fragment's
        // binding.
        presenter.view = null
    }
}
