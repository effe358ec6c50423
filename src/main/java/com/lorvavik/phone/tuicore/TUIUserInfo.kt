/*
 * User id with an optional display name and an optional avatar URL.
 */
package com.lorvavik.phone.tuicore

data class TUIUserInfo(
    val uid: String,
    val displayName: String?,
    val avatarUrl: String?
)
