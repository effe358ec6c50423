package com.lorvavik.ui.resouces.skin

/**
 * Holds s and p variants of the text and hint colour keys and resolves one of each by the role in
 * SkinContext.
 */
class TextColorSkinInfo {
    var sKey: String? = null

    var pKey: String? = null

    var pHintKey: String? = null

    var sHintKey: String? = null

    /**
     * The role is checked on every call, not stored, so a role change is seen the next time the
     * key is read.
     */
    fun key(): String? = if (SkinContext.isRoleStudent()) sKey else pKey

    fun hintKey(): String? = if (SkinContext.isRoleStudent()) sHintKey else pHintKey
}
