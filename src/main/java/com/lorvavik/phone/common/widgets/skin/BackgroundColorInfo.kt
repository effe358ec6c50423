/*
 * Holds nullable background colors for a view's normal, pressed and disabled states.
 */
package com.lorvavik.phone.common.widgets.skin

data class BackgroundColorInfo(
    var normalBackgroundColor: Int?,
    var pressedBackgroundColor: Int?,
    var disabledBackgroundColor: Int?
)
