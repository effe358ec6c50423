/*
 * Lets the content EditText scroll inside a scrolling parent: while its text can scroll either
 * way, the parent stops intercepting touches until the finger lifts.
 */
package com.lorvavik.phone.common.module.message.ui.activity

import android.view.MotionEvent
import android.view.View
import com.lorvavik.phone.common.module.message.databinding.ActivityImSubmitComplaintBinding

internal class IMComplaintSubmitActivityInitListenerClosure2x2(private val binding: ActivityImSubmitComplaintBinding) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (binding.etContent.canScrollVertically(1) || binding.etContent.canScrollVertically(-1)) {
            binding.etContent.parent.requestDisallowInterceptTouchEvent(true)
            if (event.action == MotionEvent.ACTION_UP) {
                binding.etContent.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning false leaves the event to the EditText's own handling.
        return false
    }
}
