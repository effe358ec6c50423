/*
 * Shows a notice screen for parents who have no linked child, with one of two text variants chosen
 * by a tag, a button that routes to the child-linking screen, and a photo entry that asks for
 * confirmation in a dialog first. It also shows promotional ads from a cached list in
 * SharedPreferences, either as a centred dialog or as a small floating view in the bottom-right
 * corner. Close state is stored per page sign so that closed ads can stay hidden. setUI may be
 * called before the view exists; the tag is stored and applied in onActivityCreated. A
 * BindChildEvent arriving after linking was started from the photo dialog launches the camera
 * screen.
 */
package com.lorvavik.jx.module.parent.fragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.alibaba.fastjson.JSON
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.core.logprint.OkayLogPrintManager
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.vedioplayer.NiceUtil
import com.lorvavik.jx.core.widget.dialog.AgreementDialog
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.Ad
import com.lorvavik.jx.libmiddle.common.utils.AdDialogUtil
import com.lorvavik.jx.libmiddle.common.utils.AppBus
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils
import com.lorvavik.jx.libmiddle.common.widget.MinAdView
import com.lorvavik.jx.libmiddle.eventdata.BindChildEvent
import com.lorvavik.jx.libmiddle.fragments.BaseFragment
import com.lorvavik.jx.libmiddle.web.OkayWebUtil
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.ocr.view.OcrCameraActivity
import com.lorvavik.ui.resouces.skin.SkinAbleTextView
import com.squareup.otto.Subscribe

class UnbindChildNoticeFragment : BaseFragment() {
    /**
     * Set once the centred observatory ad is clicked or closed in this fragment instance; together
     * with isMinOb it stops handleShowMoveAd from offering another observatory ad.
     */
    private var isOb = false
    /**
     * Holds the floating ad most recently added by showLRAd, so that handleShowMoveAd can cancel
     * it before deciding again and a tag switch does not stack views.
     */
    private var minAdView: MinAdView? = null
    /**
     * Page sign for the current tag: "observatory" for "O" and "magic_mirror" for any other tag.
     * It stays empty until setUI runs with a view.
     */
    private var mark = ""
    private var isMinOb = false
    private var isMagic = false
    private var isMinMagic = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registering here and unregistering in onDestroyView ties handleBindChildEvent delivery
        // to the view's lifetime, so an event posted while the view is gone is not received.
        AppBus.getInstance().register(this)
        return inflater.inflate(R.layout.fragment_unbind_child_notice, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val bindBtn = view?.findViewById<View>(R.id.btn)
        bindBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity != null) {
                    OkRouter.getInstance().build("/parents/consultrelationactivity")
                        .navigation(activity);
                }
            }
        })
        // requireView is safe to call here because onActivityCreated runs after onCreateView has
        // returned the inflated view.
        val clap_entry = requireView().findViewById<TextView>(R.id.tv_unbindchild_clap_entry)
        clap_entry?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity != null) {
                    // Ignores rapid repeat taps so that a double tap cannot open two dialogs.
                    if (CommonUtils.isFastDoubleClick()) {
                        return
                    }
                    AgreementDialog.createBackDialog(activity, true, "魔拍帮您诊断孩子不会的知识点，请先关联您的孩子"
                        , "取消", "立即关联", "", 2
                    ) { view, dialog ->
                        dialog.dismiss()
                        // Only the right-hand button starts linking; the other button just
                        // dismisses the dialog.
                        if (view.id == R.id.ll_agree_two_right) {
                            // The flag set after navigating makes the next BindChildEvent open the
                            // camera; it stays set until some BindChildEvent arrives.
                            OkRouter.getInstance().build("/parents/consultrelationactivity")
                                .navigation(activity);
                            bindType = "1001"//绑定完成后跳转拍照
                        }
                    }.showBackDialog()
                }
            }

        })
        // Applies a tag that setUI stored while the view did not yet exist.
        currentTag?.let { setUI(it) }
        // Resets both close marks to empty each time the view is created, so the per-key ad_smark
        // stores hold "close" only for closes made since the latest view creation.
        saveAdSmark("observatory", "")
        saveAdSmark("magic_mirror", "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppBus.getInstance().unregister(this)
    }

    private var currentTag: String? = null
    fun setUI(tag: String) {
        currentTag = tag
        // Before the view exists only the tag is kept; onActivityCreated applies it.
        if (view == null) return
        // The photo entry is visible only for tag "M"; "O" and every other tag hide it.
        handleClapShowState("M".equals(tag))

        // For example, "O" selects the observatory texts and mark, while any other value,
        // including "M", selects the magic mirror texts and mark.
        when (tag) {
            "O" -> {
                val tv1Id = requireView().findViewById<SkinAbleTextView>(R.id.tv1)
                tv1Id?.text = "观象台为您推送孩子的学习内容"
                val tv2Id = requireView().findViewById<SkinAbleTextView>(R.id.tv2)
                tv2Id?.text = "请先关联您的孩子"
                mark = "observatory"
                // When hasDetachedActivity is true, the texts are still updated but no ad is
                // evaluated.
                if (hasDetachedActivity) return
                handleShowMoveAd()
            }
            else -> {
                val tv1Id = requireView().findViewById<SkinAbleTextView>(R.id.tv1)
                tv1Id?.text = "魔镜为您记录孩子的学习成长"
                val tv2Id = requireView().findViewById<SkinAbleTextView>(R.id.tv2)
                tv2Id?.text = "请先关联您的孩子"
                mark = "magic_mirror"
                if (hasDetachedActivity) return
                handleShowMoveAd()
            }
        }
    }

    /**
     * 控制按钮显隐
     */
    private fun handleClapShowState(isShow: Boolean) {
        val clap_entry = requireView().findViewById<TextView>(R.id.tv_unbindchild_clap_entry)
        clap_entry?.let {
            it.isVisible = isShow
        }


    }

    private fun handleShowMoveAd() {
        // Removes the previously shown floating ad before a new decision, so that only the ad for
        // the current mark can remain.
        if (minAdView != null && minAdView != null) {
            minAdView?.cancleView()
        }

        //广告
        if (!"" .equals(mark)) {
            if ("observatory".equals(mark)) {
                if (!isOb && !isMinOb) {
                    showMoveAd("observatory")
                }
            } else if ("magic_mirror".equals(mark)) {
                if (!isMagic && !isMinMagic) {
                    showMoveAd("magic_mirror")
                }
            }
        }
    }


    /**
     * Takes the first cached Ad whose page_sign equals tag. position_type 1 shows a centred dialog
     * and 2 shows a floating view; other types show nothing. close_continue_visible 0 respects a
     * stored close, 1 shows the ad regardless, and any other value shows nothing.
     */
    private fun showMoveAd(tag: String) {
        // Nothing is shown when the cached list is null.
        val adInfo = adInfo ?: return
        var ad: Ad? = null
        for (i in adInfo.indices) {
            if (tag == adInfo[i].page_sign) {
                ad = adInfo[i]
                break
            }
        }
        if (ad != null && 1 == ad.position_type) {
            val close_continue_visible = ad.close_continue_visible
            if (close_continue_visible == 0) {
                val bean = getAdBean(tag)
                //点击了关闭
                if (bean != null && ad.id == bean.id && bean.isOnclickClose) {
                    ad.isOnclickClose = true
                    // Re-saving the current ad with its close flag set keeps the stored bean in
                    // step with the latest cached fields.
                    saveAdBean(tag, ad)
                } else {
                    //弹出弹窗
                    showCentAdDilog(ad, tag)
                }
            } else if (close_continue_visible == 1) {
                //直接弹出弹窗
                showCentAdDilog(ad, tag)
            }
        } else if (ad != null && 2 == ad.position_type) {
            val close_continue_visible = ad.close_continue_visible
            if (close_continue_visible == 0) {
                val bean = getAdBean(tag)
                //点击了关闭
                if (bean != null && ad.id == bean.id && bean.isOnclickClose) {
                    ad.isOnclickClose = true
                    saveAdBean(tag, ad)
                } else {
                    //弹出弹窗
                    val layout1 = requireView().findViewById<FrameLayout>(R.id.rl_framelayout)
                    // If the layout has no rl_framelayout container, no floating ad is shown.
                    if (null != layout1) {
                        showLRAd(layout1, ad, tag)
                    }
                }
            } else if (close_continue_visible == 1) {
                //直接弹出弹窗
                val layout1 = requireView().findViewById<FrameLayout>(R.id.rl_framelayout)
                if (null != layout1) {
                    showLRAd(layout1, ad, tag)
                }
            }
        }
    }

    /**
     * 展示中间弹窗广告
     */
    private fun showCentAdDilog(dat: Ad, tag: String) {
        // Both handlers mark the ad as closed and save it under the tag key. With
        // close_continue_visible 0, this means a clicked dialog ad also counts as closed on later
        // visits.
        AdDialogUtil.showAdDialog(context, dat.pic_url, object :
            AdDialogUtil.DialogViewClick {
            override fun onClick(view: View) {
                //点击了
                if ("observatory".equals(tag)) {
                    saveAdSmark("observatory", "close")
                    isOb = true
                    // Here this refers to the anonymous click listener rather than the fragment,
                    // so the hashed name is the listener class's name.
                    val s: String = this::class.java.simpleName.hashCode().toString() + ""
                    OkayLogPrintManager.addAdEvent(
                        "e_gxt_p_m",
                        "e_gxt_p_p",
                        "e_click",
                        "e_ad_p_c",
                        "活动悬浮框",
                        "app",
                        s,
                        OkayUser.getInstance().userId,
                        OkayUser.getInstance().role.toInt(),
                        dat.id.toString() + ""
                    )
                } else if ("magic_mirror".equals(tag)) {
                    saveAdSmark("magic_mirror", "close")
                    isMagic = true
                    val s: String = this::class.java.simpleName.hashCode().toString() + ""
                    OkayLogPrintManager.addAdEvent(
                        "e_mj_p_m",
                        "e_mj_p_p",
                        "e_click",
                        "e_ad_p_c",
                        "活动悬浮框",
                        "app",
                        s,
                        OkayUser.getInstance().userId,
                        OkayUser.getInstance().role.toInt(),
                        dat.id.toString() + ""
                    )
                }
                // scanForActivity resolves an Activity from the context so that the web page at
                // the ad's location_url can be launched.
                OkayWebUtil.openWebActivity(
                    NiceUtil.scanForActivity(context), dat.location_url,
                    "", null, true
                )
                dat.isOnclickClose = true
                saveAdBean(tag, dat)
            }
        }, object : AdDialogUtil.DialogCloseClick {
            override fun onClick(view: View) {
                //点击了关闭

                dat.isOnclickClose = true
                saveAdBean(tag, dat)
                //点击了关闭
                if ("observatory".equals(tag)) {
                    saveAdSmark("observatory", "close")
                    isOb = true

                } else if ("magic_mirror".equals(tag)) {
                    saveAdSmark("magic_mirror", "close")
                    isMagic = true
                }
            }
        }).show()
    }

    fun showLRAd(view: View, dat: Ad, tag: String) {
        // Precondition: the passed view must be a FrameLayout, otherwise the cast throws; both
        // callers pass rl_framelayout.
        val layout1 = view as FrameLayout
        minAdView = MinAdView(
            context, dat.pic_url,
            object : MinAdView.ViewClick {
                // Clicking the floating ad logs the click and opens the page but does not mark the
                // ad closed, so it can keep showing on later visits.
                override fun onClick(view: View) {
                    if ("observatory".equals(tag)) {
                        val s: String = this::class.java.simpleName.hashCode().toString() + ""
                        OkayLogPrintManager.addAdEvent(
                            "e_gxt_p_m",
                            "e_gxt_p_p",
                            "e_click",
                            "e_ad_p_c",
                            "活动悬浮框",
                            "app",
                            s,
                            OkayUser.getInstance().userId,
                            OkayUser.getInstance().role.toInt(),
                            dat.id.toString() + ""
                        )
                    } else if ("magic_mirror".equals(tag)) {
                        val s: String = this::class.java.simpleName.hashCode().toString() + ""
                        OkayLogPrintManager.addAdEvent(
                            "e_mj_p_m",
                            "e_mj_p_p",
                            "e_click",
                            "e_ad_p_c",
                            "活动悬浮框",
                            "app",
                            s,
                            OkayUser.getInstance().userId,
                            OkayUser.getInstance().role.toInt(),
                            dat.id.toString() + ""
                        )
                    }
                    OkayWebUtil.openWebActivity(
                        NiceUtil.scanForActivity(context),
                        dat.location_url, "", null, true
                    )
                }
            },
            object : MinAdView.ViewCloseClick {
                override fun onClick(view: View) {
                    //点击了关闭
                    if ("observatory".equals(tag)) {
                        saveAdSmark("observatory", "close")
                        isMinOb = true
                    } else if ("magic_mirror".equals(tag)) {
                        saveAdSmark("magic_mirror", "close")
                        isMinMagic = true
                    }
                    dat.isOnclickClose = true
                    saveAdBean(tag, dat)
                }
            })
        // The WRAP_CONTENT values are overwritten below. The result is a fixed box 75dp wide and
        // 100dp tall, placed 30dp in from the bottom and right edges.
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.height = SizeComomUtils.Dp2Px(
            AppContext.getContext(),
            100.0
        )
        lp.width = SizeComomUtils.Dp2Px(
            AppContext.getContext(),
            75.0
        )
        lp.gravity = Gravity.BOTTOM or Gravity.RIGHT
        lp.rightMargin = SizeComomUtils.Dp2Px(
            AppContext.getContext(),
            30.0
        )
        lp.bottomMargin = SizeComomUtils.Dp2Px(
            AppContext.getContext(),
            30.0
        )

        layout1.addView(minAdView, lp)
    }


    /**
     * Each access rereads and parses the ad_info store, so the list reflects whatever was last
     * written there; showMoveAd reads it once into a local.
     */
    private var adInfo: List<Ad>? = null
        private get() {
            val sp =
                AppContext.getContext()
                    .getSharedPreferences("ad_info", Context.MODE_PRIVATE)
            val value = sp.getString("value", "")
            return JSON.parseArray(
                value,
                Ad::class.java
            )
        }

    /**
     * 记录关闭的广告位
     */
    private fun saveAdSmark(key: String?, value: String?) {
        // The key is prefixed to the store name, so "observatory" writes to "observatoryad_smark".
        // That is a different store from the one getAdBean and saveAdBean use under the bare tag.
        val sp = AppContext.getContext()
            .getSharedPreferences(key + "ad_smark", Context.MODE_PRIVATE)
        sp.edit().putString("value", value).apply()
    }

    /**
     * 读取保存的数据，如果是"" 代表未点击关闭
     */
    private fun getAdBean(key: String): Ad? {
        // The store name is the page sign itself, either "observatory" or "magic_mirror", and it
        // is shared with saveAdBean.
        val sp = AppContext.getContext()
            .getSharedPreferences(key, Context.MODE_PRIVATE)
        val value = sp.getString("value", "")
        // An empty or missing value means no close has been recorded, so null is returned and
        // showMoveAd shows the ad.
        return if ("" == value || null == value) {
            null
        } else {
            JSON.parseObject(
                value,
                Ad::class.java
            )
        }


    }

    /**
     * 保存数据，如果是"" 代表未点击关闭
     */
    private fun saveAdBean(key: String?, bean: Ad?) {
        val sp = AppContext.getContext()
            .getSharedPreferences(key, Context.MODE_PRIVATE)
        // A null bean writes an empty string, which getAdBean reads back as no record.
        if (bean == null) {
            sp.edit().putString("value", "").apply()
        } else {
            sp.edit().putString("value", JSON.toJSONString(bean)).apply()
        }
    }

    //绑定成功可以进入拍题
    private var bindType = ""

    @Subscribe
    fun handleBindChildEvent(event: BindChildEvent) {
        // Only linking that was started from the photo dialog opens the camera. The flag is
        // cleared on every event, so a later bind made from the plain button does not open it.
        if ("1001".equals(bindType)) {
            activity?.let {
                OcrCameraActivity.launch(it)
            }
        }
        bindType = ""

    }
}
