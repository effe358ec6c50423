/*
 * Role-selection card: show fills the title and description, picks an icon from the role, and
 * installs a throttled click listener. The binding inflates on first access and attaches the
 * layout to this view, so the child views exist only once show runs. The last-click time goes
 * through getKeyValue/setKeyValue under a key that is the same for every call and instance, so all
 * these cards share one throttle window.
 */
package com.lorvavik.phone.common.module.account.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lorvavik.phone.common.module.account.R
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.databinding.CommonAccountLayoutRoleSelectableBinding
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue
import com.lorvavik.phone.common.viewbinding.ViewBindingOwner
import com.lorvavik.phone.common.viewbinding.ViewBindingUtils

class RoleSelectLayout constructor(context: Context, attrs: AttributeSet?=null): FrameLayout(context, attrs),ViewBindingOwner<CommonAccountLayoutRoleSelectableBinding> {
    override val binding: CommonAccountLayoutRoleSelectableBinding by lazy {
        ViewBindingUtils.inflate(this, LayoutInflater.from(context), this, true)
    }
    fun show(role: Role, title:String, desc:String, onClick: () -> Unit) {
        binding.tvTitle.text =title
        binding.tvDesc.text =desc
        // The when has no else branch, so as an expression it must list every Role value; PT
        // reuses the parent icon.
        val drawableId = when (role) {
            Role.STUDENT -> R.drawable.common_account_icon_role_student
            Role.TEACHER -> R.drawable.common_account_icon_role_teacher
            Role.PARENT -> R.drawable.common_account_icon_role_parent
            Role.PT -> R.drawable.common_account_icon_role_parent
        }
        binding.ivIcon.setImageResource(drawableId)
        // ignore clicks that follow the last handled click within 500 ms
        setOnClickListener {
            val key = "_x-X_x-X-x-X-xx_x-XX_x_".hashCode().toString() + "__C_L._"
            // A missing or non-Long stored value counts as 0, so the first tap passes because now
            // minus 0 is far above 500.
            val last = "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue(key) as? Long ?: 0L
            val now = System.currentTimeMillis()
            // With last at 10000, a tap at 10400 gives 400 and is dropped, while a tap at 10501
            // gives 501 and runs.
            if (now - last > 500) {
                // The time is saved only after onClick returns, so dropped taps do not extend the
                // window, and a throwing onClick leaves the old time in place.
                onClick()
                "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue(key, now)
            }
        }
    }
}
