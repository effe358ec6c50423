/*
 * Click handler that opens the magic camera through the P2M service, ignoring clicks that come
 * within interval milliseconds of the last accepted one.
 */
package com.lorvavik.phone.parent.module.find.ui

import android.view.View
import com.lorvavik.phone.common.module.magiccamera.p2m.api.CommonMagicCamera
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue
import com.p2m.core.P2M

/**
 * 魔法相机，防止多次点击，（防御多次点击的效果）
 *
 */
class ParentMirrorActivityBindEventInlinedApplyLambda7(
    private val interval: Int,
    private val activity: ParentMirrorActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val millisecondsClicked = interval
        // The key is constant, so every instance shares one last-click time.
        val tag: String = "_x-X_x-X-x-X-xx_x-XX_x_"
        val localTag: String =
            tag.hashCode().toString() + "__C_L._"
        val getTime = (tag.getKeyValue(localTag) as? Long) ?: 0L
        val currentTimeMillis = System.currentTimeMillis()
        // Example: with interval 500 and a last open at 1000, a click at 1400 is ignored, while
        // one at 1600 opens the camera and stores 1600.
        if (currentTimeMillis - getTime > millisecondsClicked) {
            val service = P2M.serviceOf(CommonMagicCamera::class.java)
            service.openMagicCamera(activity)
            tag.setKeyValue(localTag, currentTimeMillis)
        }
    }
}
