/*
 * Launches a role picker with a list of role items, an optional title and subtitle, a back-icon
 * flag and an optional To value, and hands back the chosen Role. The Input goes in under the
 * "input" extra, and the picker reads it with getInput. When a role is chosen, the picker calls
 * makeSuccess, which puts the Role under "output" with RESULT_OK. outputFromResultIntent gives
 * null for any other result code or when the result intent is missing.
 */
package com.lorvavik.phone.common.module.account.ui.result.contract

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.lorvavik.phone.common.module.account.data.event.Role
import com.p2m.annotation.module.api.ApiUse
import com.p2m.core.launcher.ActivityResultContractCompat
import kotlinx.parcelize.Parcelize

/**
 * 包含title和subTitle及选项列表
 */
class RoleSelectResultContract: ActivityResultContractCompat<RoleSelectResultContract.Input, Role>() {
    @Parcelize
    @ApiUse
    data class Input(
        val items: ArrayList<Item>,
        val title: String? = null,
        val subtitle: String? = null,
        val showBackIcon: Boolean = true,
        val to: To? = null
    ) : Parcelable {
        @Parcelize
        enum class To : Parcelable {
            REGISTER,
            LOGIN_PWD_RESET
        }

        /**
         * 选项基础data
         */
        @Parcelize
        @ApiUse
        data class Item(
            /**
             * 角色
             */
            val role: Role,
            /**
             * 标题
             */
            val title: String,
            /**
             * 描述
             */
            val desc: String
        ):Parcelable
    }


    override fun inputIntoCreatedIntent(input: Input, intent: Intent) {
        intent.putExtra("input", input)
    }

    override fun outputFromResultIntent(resultCode: Int, intent: Intent?): Role? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            // Expects the "output" extra written by makeSuccess, and the cast to a non-null Role
            // throws if that extra is absent.
            intent.getParcelableExtra<Parcelable>("output") as Role
        } else {
            null
        }
    }

    companion object {
        fun getInput(activity: Activity): Input? {
            return activity.intent.getParcelableExtra("input")
        }

        fun makeSuccess(activity: Activity, role: Role) {
            val data = Intent()
            // The cast selects the Parcelable overload of putExtra, which matches the
            // getParcelableExtra read in outputFromResultIntent.
            data.putExtra("output", role as Parcelable)
            activity.setResult(Activity.RESULT_OK, data)
        }
    }
}
