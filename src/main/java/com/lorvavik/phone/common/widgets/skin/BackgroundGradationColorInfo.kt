/*
 * Holds nullable start and end gradient colors for the normal, pressed and disabled states, plus
 * an orientation string that defaults to the horizontal code.
 */
package com.lorvavik.phone.common.widgets.skin

data class BackgroundGradationColorInfo(
    var normalGradationColorStart: Int?,
    var normalGradationColorEnd: Int?,
    var pressedGradationColorStart: Int?,
    var pressedGradationColorEnd: Int?,
    var disabledGradationColorStart: Int?,
    var disabledGradationColorEnd: Int?,
    var orientation: String = horizontal
) {
    companion object {
        const val horizontal = "0"
        const val vertical = "1"
    }
}
