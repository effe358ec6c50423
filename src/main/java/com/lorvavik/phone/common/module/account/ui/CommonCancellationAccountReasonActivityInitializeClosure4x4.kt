/*
 * Runs when the password check is opened from the reason list. It attaches the picked reasons to
 * the launch intent and starts it. The activity, the intent extra, and the choice of whether the
 * typed text counts all come from the reason activity's makeAccountExtra.
 */
package com.lorvavik.phone.common.module.account.ui

import android.content.Intent
import com.lorvavik.phone.common.module.account.data.bean.CancelReasonListResponse

/**
 * Starts the password check with the picked reasons: the typed text counts as the reason only when
 * the "other" entry is ticked.
 */
internal class CommonCancellationAccountReasonActivityInitializeClosure4x4(
    private val outer: CommonCancellationAccountReasonActivityInitializeClosure4,
    private val otherBean: CancelReasonListResponse.CancelBean?,
    private val selectedIds: ArrayList<Int>
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        val activity = outer.activity
        // The key must match the one both verify activities read with getSerializableExtra, or
        // they see a null extra.
        intent.putExtra("CancelAccountExtra", activity.makeAccountExtra(otherBean, selectedIds))
        activity.startActivity(intent)
    }
}
