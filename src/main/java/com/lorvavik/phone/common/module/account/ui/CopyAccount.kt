/*
 * Copies an account number to the system clipboard and confirms it with a toast.
 */
package com.lorvavik.phone.common.module.account.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import com.lorvavik.phone.common.module.account.R
import com.lorvavik.phone.common.widgets.toast.toast

/** The register success screens' 复制: the new account's number goes to the clipboard. */
internal fun Activity.copyAccount(uid: String) {
    // The primary clip is replaced on every call, and an empty uid is copied as empty text.
    getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("account", uid))
    toast(getString(R.string.common_account_copied))
}
