/*
 * Shows a guide image in a popup placed relative to the activity's ivIndroduce view. The popup is
 * shown only if more than interval milliseconds have passed since the last handled click. It uses
 * the same stored key as Closure2, so a click on either listener delays the other.
 */
package com.lorvavik.phone.parent.module.mine.ui.activity

import android.view.Gravity
import android.view.View
import androidx.core.widget.PopupWindowCompat
import com.lorvavik.phone.app.lib.common.utils.Device
import com.lorvavik.phone.common.module.account.widget.GuidePopWindow
import com.lorvavik.phone.common.utils.AndroidUtils
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue
import com.lorvavik.phone.parent.module.mine.R

class ConsultRelationActivityInitBindInlinedSetOnClickListener2Closure3(private val interval: Int,
                                  private val activity: ConsultRelationActivity)
    : View.OnClickListener {


    override fun onClick(v: View) {
        val key = "_x-X_x-X-x-X-xx_x-XX_x_".hashCode().toString() + "__C_L._"

        val time = "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue(key) as? Long ?: 0L
        val now = System.currentTimeMillis()


        if (now - time > interval) {
            val view = activity.binding.ivIndroduce
            val guidePopWindow = GuidePopWindow(activity).apply {
                this.setDrawable(R.drawable.consult_child_guide_indroduce)
            }

            // x值，相对锚点view起始位置的水平偏移
            val xOffset = -Device.getScreenWidth(activity) + AndroidUtils.dp2px(180)

            // y值为负数时，弹窗显示在view的上方
            val yOffset = -(guidePopWindow.contentView.measuredHeight + view.height - AndroidUtils.dp2px(17))
            PopupWindowCompat.showAsDropDown(guidePopWindow,
                view,
                xOffset,
                yOffset,
                Gravity.START)

            "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue(key, now)
        }
    }
}
