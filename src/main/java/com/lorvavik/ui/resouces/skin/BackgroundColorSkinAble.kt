/*
 * Lets a view accept a BackgroundColorSkinInfo for its skinnable background.
 */
package com.lorvavik.ui.resouces.skin

interface BackgroundColorSkinAble {
    fun setBackgroundColorSkinInfo(info: BackgroundColorSkinInfo)
}
