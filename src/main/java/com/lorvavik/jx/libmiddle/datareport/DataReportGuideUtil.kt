package com.lorvavik.jx.libmiddle.datareport

import android.app.Activity
import android.text.TextUtils
import androidx.core.view.GravityCompat
import androidx.core.widget.PopupWindowCompat
import com.lorvavik.jx.core.utils.FileStore
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.common.utils.ScreenUtils
import com.lorvavik.jx.libmiddle.common.widget.GuidePopWindow
import com.lorvavik.jx.libmiddle.fragments.widget.OkayBottomBarOffer
import java.lang.ref.WeakReference

class DataReportGuideUtil {
    companion object {
        const val study_report_status = "study_report_status"
        /**
         * Shows the guide at most once: the flag is saved right after showing, so later calls skip
         * it. It points at the bottom bar's mine tab: a screen without a bottom bar (OkayBottomBarOffer) shows none.
         */
        fun showReprtGuide(context: WeakReference<Activity>,listener :GuideWindowDismissListener){
            if(getStudyReportGuideStatus()){
                val offer = context.get() as? OkayBottomBarOffer ?: return listener.dismiss()
                val view = offer.offerBottomBar().getTabView("MI")
                val mWidth = view.width
                val popupWindow = GuidePopWindow(context.get())
                popupWindow.setOnDismissListener {
                    listener.dismiss()
                }
                popupWindow.setDrawable(R.drawable.study_report_guide)
                popupWindow.setImageWidth(ScreenUtils.dp2px(236))
                // Places the popup left of the anchor by 194dp minus half the tab width, and lifts
                // it by twice the tab height plus 30dp. For example, a 100px-wide, 50px-high tab
                // at density 1 gives x = -194 + 50 = -144 and y = -(100 + 30) = -130.
                PopupWindowCompat.showAsDropDown(popupWindow, view,-ScreenUtils.dp2px(194) +
                        mWidth / 2, -(view.height * 2 + ScreenUtils.dp2px(30)), GravityCompat.START)
                // Saved after showing, so an exception while building or showing the popup leaves
                // the guide eligible to show again.
                saveStudyReportGuideStatus()
            }
        }

        fun saveStudyReportGuideStatus(){
            FileStore.getDefaultFileStore().save(study_report_status,"1")
        }

        // True while the guide has not been shown yet.
        fun getStudyReportGuideStatus():Boolean{
            // Any stored value other than empty or "0" counts as already shown.
            val status = FileStore.getDefaultFileStore().getString(study_report_status)
            return TextUtils.isEmpty(status) || status == "0"
        }
    }



    interface GuideWindowDismissListener{
        fun dismiss()
    }

}
