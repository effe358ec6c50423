/*
 * Holds paired background color keys and picks the s or p variant by SkinContext.isRoleStudent().
 */
package com.lorvavik.ui.resouces.skin

class BackgroundColorSkinInfo {
    var sKey: String? = null
    var pKey: String? = null
    var sPressedKey: String? = null
    var pPressedKey: String? = null
    var radius: Float = 0f
    var radiusRule: String? = null

    /**
     * Returns sKey when the role is student and pKey otherwise; either may be null.
     */
    fun key(): String? {
        if (SkinContext.isRoleStudent()) return sKey
        return pKey
    }

    fun pressedKey(): String? {
        if (SkinContext.isRoleStudent()) return sPressedKey
        return pPressedKey
    }
}
