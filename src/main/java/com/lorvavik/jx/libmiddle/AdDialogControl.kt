/*
 * Decides whether to show a promotional ad for a page identified by a tag, using an ad list kept
 * as JSON in shared preferences. showMoveAd first checks a one-shot marker, then takes the first
 * ad whose page_sign equals the tag and sends position_type 1 to a centred dialog and 2 to a small
 * floating view added to a given parent. Closing either display saves the ad, with isOnclickClose
 * set, into a preferences file named by the tag. For ads whose close_continue_visible is 0, that
 * saved record stops later showings of the same ad id. Clicks log a tracking event for three known
 * tags and open the ad's location_url in a web activity.
 */
package com.lorvavik.jx.libmiddle

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.lorvavik.jx.core.logprint.OkayLogPrintManager
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.vedioplayer.NiceUtil
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.Ad
import com.lorvavik.jx.libmiddle.common.utils.AdDialogUtil
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils
import com.lorvavik.jx.libmiddle.common.widget.MinAdView
import com.lorvavik.jx.libmiddle.web.OkayWebUtil

object AdDialogControl {

    /**
     * @param view 左右位置广告父控件
     */
    fun showMoveAd(context: Context, view: ViewGroup, tag: String) {
        val istag: String = getAdSmark(tag)
        // When the marker for this tag holds "close", it is cleared and nothing is shown, so the
        // marker skips exactly one call and the next call goes on normally.
        if ("" != istag && ("close" == istag)) {
            saveAdSmark(tag, "")
            return
        }
        // With no parsed ad list there is nothing to show.
        val adList = getAdInfo() ?: return

        var finalDat: Ad? = null
        // Only the first ad matching the tag is used; later entries with the same page_sign are
        // ignored.
        for (dat in adList) {
            if (tag == dat.page_sign) {
                finalDat = dat
                break
            }
        }
        if (finalDat == null) return
        // A position_type other than 1 or 2 shows nothing.
        if (finalDat.position_type == 1) {
            when (finalDat.close_continue_visible) {
                0 -> {//不再显示
                    val adB = getAdBean(tag)
                    // The ad is shown unless a saved record has the same id and isOnclickClose
                    // set. For example, a saved id 7 marked closed still lets a new ad with id 8
                    // show, because the ids differ.
                    if (adB == null || finalDat.id != adB.id || !adB.isOnclickClose) {
                        showCentAdDilog(context, finalDat, tag)
                    } else {
                        // The skipped ad is saved again with the flag set, so the record holds the
                        // latest ad fields while suppression continues.
                        finalDat.isOnclickClose = true
                        saveAdBean(tag, finalDat)
                    }
                }
                1 -> {//始终显示
                    // Value 1 shows the ad on every call whatever was saved; any value besides 0
                    // and 1 shows nothing.
                    showCentAdDilog(context, finalDat, tag)
                }
                else -> {
                }
            }
        } else if (finalDat.position_type == 2) {
            when (finalDat.close_continue_visible) {
                0 -> {//不再显示
                    val adB = getAdBean(tag)
                    if (adB == null || finalDat.id != adB.id || !adB.isOnclickClose) {
                        showLRAd(context, view, finalDat, tag)
                    } else {
                        finalDat.isOnclickClose = true
                        saveAdBean(tag, finalDat)
                    }
                }
                1 -> {//始终显示
                    showLRAd(context, view, finalDat, tag)
                }
                else -> {
                }
            }
        }
    }

    /**
     * 中央广告弹框
     */
    private fun showCentAdDilog(context: Context, finalData: Ad, tag: String) {
        // Clicking the dialog also marks the ad closed, so a show-once ad stops appearing after
        // either a click or the trailing lambda runs.
        AdDialogUtil.showAdDialog(context, finalData.pic_url, object : AdDialogUtil.DialogViewClick {
            override fun onClick(view: View) {
                // Each known tag logs its own event keys; any other tag logs nothing but still
                // opens the page.
                if ("observatory" == tag) {
                    OkayLogPrintManager.addAdEvent(
                        "e_gxt_p_m", "e_gxt_p_p",
                        "e_click", "e_ad_p_c", "活动悬浮框", "app", this::class.java.simpleName.hashCode().toString() + "",
                        OkayUser.getInstance().userId, OkayUser.getInstance().role.toInt(), finalData.id.toString()
                    );
                } else if ("magic_mirror" == tag) {
                    OkayLogPrintManager.addAdEvent(
                        "e_mj_p_m", "e_mj_p_p",
                        "e_click", "e_ad_p_c", "活动悬浮框", "app", this::class.java.simpleName.hashCode().toString() + "",
                        OkayUser.getInstance().userId, OkayUser.getInstance().role.toInt(), finalData.id.toString()
                    );

                } else if ("my" == tag) {
                    OkayLogPrintManager.addAdEvent(
                        "e_me_p_m", "e_p_m_h_p",
                        "e_click", "e_ad_p_c", "活动悬浮框", "app", this::class.java.simpleName.hashCode().toString() + "",
                        OkayUser.getInstance().userId, OkayUser.getInstance().role.toInt(), finalData.id.toString()
                    );
                }
                OkayWebUtil.openWebActivity(NiceUtil.scanForActivity(context), finalData.location_url, "", null, true)
                finalData.isOnclickClose = true
                saveAdBean(tag, finalData)
            }
        }) {
            // The trailing lambda given to showAdDialog saves the ad as closed under the tag.
            finalData.isOnclickClose = true
            saveAdBean(tag, finalData)
        }
    }

    /**
     * 左右广告弹框
     */
    private fun showLRAd(
        context: Context,
        view: View?,
        dat: Ad,
        tag: String
    ) {
        // The cast throws if view is null or not a ViewGroup; showMoveAd always passes a
        // ViewGroup.
        val group = view as ViewGroup
        var minAdView: MinAdView =
            MinAdView(context, dat.pic_url, object : MinAdView.ViewClick {
                override fun onClick(view: View) {
                    if ("observatory" == tag) {
                        OkayLogPrintManager.addAdEvent(
                            "e_gxt_p_m", "e_gxt_p_p",
                            "e_click", "e_ad_p_c", "活动悬浮框", "app",
                            this::class.java.simpleName.hashCode().toString() + "",
                            OkayUser.getInstance().userId, OkayUser.getInstance().role.toInt(),
                            dat.id.toString()
                        );
                    } else if ("magic_mirror" == tag) {
                        OkayLogPrintManager.addAdEvent(
                            "e_mj_p_m", "e_mj_p_p",
                            "e_click", "e_ad_p_c", "活动悬浮框", "app",
                            this::class.java.simpleName.hashCode().toString() + "",
                            OkayUser.getInstance().userId, OkayUser.getInstance().role.toInt(), dat.id.toString()
                        );
                    } else if ("my" == tag) {
                        OkayLogPrintManager.addAdEvent(
                            "e_me_p_m", "e_p_m_h_p",
                            "e_click", "e_ad_p_c", "活动悬浮框", "app",
                            this::class.java.simpleName.hashCode().toString() + "",
                            OkayUser.getInstance().userId, OkayUser.getInstance().role.toInt(), dat.id.toString()
                        );
                    }
                    // Unlike the dialog, a click here does not mark the ad closed; only the
                    // trailing lambda saves that state.
                    OkayWebUtil.openWebActivity(NiceUtil.scanForActivity(context), dat.location_url, "", null, true)
                }
            }) {
                dat.isOnclickClose = true
                saveAdBean(tag, dat)
            }
        val params: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // The view is 75 dp wide and 100 dp tall, pinned to the bottom-right corner with a 30 dp
        // right margin.
        params.height = SizeComomUtils.Dp2Px(AppContext.getContext(), 100)
        params.width = SizeComomUtils.Dp2Px(AppContext.getContext(), 75)
        params.gravity = Gravity.RIGHT or Gravity.BOTTOM
        params.rightMargin = SizeComomUtils.Dp2Px(AppContext.getContext(), 30)
        // The observatory page lifts the view to a 75 dp bottom margin; every other tag uses 30
        // dp.
        if ("observatory" == tag) {
            params.bottomMargin = SizeComomUtils.Dp2Px(AppContext.getContext(), 75)
        } else {
            params.bottomMargin = SizeComomUtils.Dp2Px(AppContext.getContext(), 30)
        }
        // Each call adds a new view, so repeated calls for an always-shown ad stack views in the
        // same parent.
        group.addView(minAdView, params)
    }

    /**
     * 记录广告弹框点击流程
     */
    private fun saveAdSmark(key: String, value: String) {
        // The marker lives in its own file, tag plus "ad_smark", under key "value", apart from the
        // file named by the tag alone that saveAdBean uses; apply writes asynchronously.
        AppContext.getContext().getSharedPreferences("$key" + "ad_smark", Context.MODE_PRIVATE).edit()
            .putString("value", value).apply()
    }

    /**
     * 记录广告弹框点击流程
     */
    private fun getAdSmark(key: String): String {
        // Returns an empty string when no marker was stored.
        return AppContext.getContext().getSharedPreferences("$key" + "ad_smark", Context.MODE_PRIVATE)
            .getString("value", "").toString()
    }

    /**
     * 获取广告配置
     */
    private fun getAdInfo(): MutableList<Ad>? {
        // The whole ad list is read from key "value" of the "ad_info" file.
        val sim = AppContext.getContext().getSharedPreferences("ad_info", Context.MODE_PRIVATE)
        val adinfo: String? = sim.getString("value", "")
        var adList = JSON.parseArray(adinfo, Ad::class.java)
        return adList
    }


    /**
     * 读取已保存的广告点击状态
     */
    private fun getAdBean(key: String): Ad? {
        val sim = AppContext.getContext().getSharedPreferences("$key", Context.MODE_PRIVATE)
        val adinfo: String? = sim.getString("value", "")
        // An absent or empty record returns null, which showMoveAd treats as never closed.
        if ("" == adinfo || adinfo == null) {
            return null
        }
        return JSON.parseObject(adinfo, Ad::class.java)
    }

    /**
     * 点击取消广告显示
     */
    private fun saveAdBean(key: String, dat: Ad?) {
        // A null ad clears the record; otherwise the whole ad, isOnclickClose included, is stored
        // as JSON.
        val sim = AppContext.getContext().getSharedPreferences(key, Context.MODE_PRIVATE)
        if (dat == null) {
            sim.edit().putString("value", "").apply()
        } else {
            sim.edit().putString("value", JSON.toJSONString(dat)).apply()
        }
    }
}
