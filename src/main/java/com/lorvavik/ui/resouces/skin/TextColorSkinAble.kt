/*
 * Marks a type that can receive text colour skin information.
 */
package com.lorvavik.ui.resouces.skin

interface TextColorSkinAble {
    fun setTextColorSkinInfo(info: TextColorSkinInfo)
}
