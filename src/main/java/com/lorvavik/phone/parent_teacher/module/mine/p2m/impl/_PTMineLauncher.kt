/*
 * Supplies the module's entry points: an activity launcher and a fragment factory, both created
 * lazily through P2M delegates.
 */
package com.lorvavik.phone.parent_teacher.module.mine.p2m.impl

import android.content.Intent

import androidx.fragment.app.Fragment

import com.lorvavik.phone.parent_teacher.module.mine.p2m.api.PTMineLauncher
import com.lorvavik.phone.parent_teacher.module.mine.ui.acitvity.ParentAndTeacherSelfInfoActivity
import com.lorvavik.phone.parent_teacher.module.mine.ui.fragment.ParentAndTeacherMineFragment
import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.launcher.DefaultActivityResultContractCompat
import com.p2m.core.launcher.FragmentLauncher

/**
 * P2M框架必选项：
 *
 * 作用：定义跳转当前module的Launcher。
 */
class _PTMineLauncher : PTMineLauncher {

    /**
     * 无参数跳转的Activity可使用本方式实例化Launcher实例
     */
    override val activityOfSelfInfo: ActivityLauncher<Unit, Intent> by ActivityLauncher.delegate(
        ParentAndTeacherSelfInfoActivity::class.java
    ) {
        // The contract factory matches the launcher's Unit input and Intent result.
        DefaultActivityResultContractCompat()
    }

    override val fragmentOfParentAndTeacherMine: FragmentLauncher<Fragment> by
        FragmentLauncher.delegate {
            // Builds a ParentAndTeacherMineFragment but exposes it only as Fragment, so callers
            // never reference the UI class.
            ParentAndTeacherMineFragment()
        }
}
