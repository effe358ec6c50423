/*
 * Debounced click listener that copies the teacher account text from the liTeacherAccount row with
 * the activity's copy method. It shows one toast when copy returns true and another when it
 * returns false.
 */
package com.lorvavik.phone.common.module.setting.ui

import android.view.View
import com.lorvavik.phone.common.module.setting.databinding.CommonAccountSafeActvityLayoutBinding
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue
import com.lorvavik.phone.common.widgets.toast.toast

class CommonAccountSafeActivityInitAccountListenerInlinedSetOnClickListener2Closure2(
    private val interval: Int,
    private val activity: CommonAccountSafeActivity,
    private val binding: CommonAccountSafeActvityLayoutBinding
) : View.OnClickListener {
    override fun onClick(v: View) {
        val key = "_x-X_x-X-x-X-xx_x-XX_x_"
        // The field is built from the key's hash code, so it is the same for every listener here
        // that uses this key, and a click on any of them delays the others.
        val field = "${key.hashCode()}__C_L._"
        // Ignore clicks that arrive within interval ms of the last handled one
        val lastTime = getKeyValue(key, field) as? Long ?: 0L
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTime > interval) {
            binding.liTeacherAccount.getTextRight().text?.let { text ->
                if (activity.copy(text.toString())) {
                    toast("账号已复制到剪切板")
                } else {
                    toast("复制失败，请重试")
                }
            }
            setKeyValue(key, field, currentTime)
        }
    }

}
