/*
 * Pairs a list of MagicMirrorKey entries with a success flag defaulting to false.
 */
package com.lorvavik.phone.parent.module.find.model.bean

class MagicMirrorKeys(
    var list: List<MagicMirrorKey>? = null,
    var isSuccess: Boolean? = false
)
