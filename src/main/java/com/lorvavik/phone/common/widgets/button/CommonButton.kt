/*
 * Sets up a clickable, centered, single-line text button with white text, and passes a corner rule
 * and six gradient colors to setUIInfo. Both constructors run the same steps, so a change to the
 * defaults has to be made in each of them. setEnabled and updateCornerRadiusRule change state
 * first and then call notifyUIInfoChanged.
 */
package com.lorvavik.phone.common.widgets.button

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.lorvavik.phone.common.widgets.skin.CornerInfo
import com.lorvavik.phone.common.widgets.skin.OKView
import com.lorvavik.phone.common.widgets.skin.notifyUIInfoChanged
import com.lorvavik.phone.common.widgets.skin.cornerInfo
import com.lorvavik.phone.common.widgets.skin.setUIInfo

class CommonButton : AppCompatTextView, OKView {

    constructor(context: Context) : super(context) {
        isClickable = true
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        isSingleLine = true

        // The lambda's second argument gets a corner rule of four comma-separated values, and its
        // fourth gets start and end colors for the normal, pressed and disabled states.
        setUIInfo { _, cornerInfo, _, backgroundGradationColorInfo ->
            cornerInfo.cornerRadiusRule = "24,24,24,24"
            backgroundGradationColorInfo.let {
                it.normalGradationColorStart = Color.parseColor("#FF591F")
                it.normalGradationColorEnd = Color.parseColor("#FF871F")
                it.pressedGradationColorStart = Color.parseColor("#E27711")
                it.pressedGradationColorEnd = Color.parseColor("#FB9122")
                it.disabledGradationColorStart = Color.parseColor("#C5CCD4")
                it.disabledGradationColorEnd = Color.parseColor("#C5CCD4")
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        isClickable = true
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        isSingleLine = true

        setUIInfo { _, cornerInfo, _, backgroundGradationColorInfo ->
            cornerInfo.cornerRadiusRule = "24,24,24,24"
            backgroundGradationColorInfo.let {
                it.normalGradationColorStart = Color.parseColor("#FF591F")
                it.normalGradationColorEnd = Color.parseColor("#FF871F")
                it.pressedGradationColorStart = Color.parseColor("#E27711")
                it.pressedGradationColorEnd = Color.parseColor("#FB9122")
                it.disabledGradationColorStart = Color.parseColor("#C5CCD4")
                it.disabledGradationColorEnd = Color.parseColor("#C5CCD4")
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // The comparison has to happen before super.setEnabled, because afterwards isEnabled
        // already equals enabled. A repeated call with the same value skips notifyUIInfoChanged.
        val diff = isEnabled != enabled
        super.setEnabled(enabled)
        if(diff) {
            notifyUIInfoChanged()
        }
    }

    fun updateCornerRadiusRule(cornerRule: String?) {
        // A null rule returns early and leaves the current cornerInfo untouched. Any other rule
        // replaces cornerInfo with a new CornerInfo rather than editing the existing one.
        val rule = cornerRule ?: return
        cornerInfo = CornerInfo(rule)
        notifyUIInfoChanged()
    }
}
