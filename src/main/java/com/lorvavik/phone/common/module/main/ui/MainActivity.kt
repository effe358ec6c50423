/*
 * Picks the logged role's main fragment from its module launcher and adds it to the root container
 * on first creation, together with a system update check. On every creation it also shows the
 * parent's bind-child tip through MainActivityShowTipForParentBindChildClosure, unless
 * ParentTipCache records that tip as shown.
 */
package com.lorvavik.phone.common.module.main.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.main.data.local.ParentTipCache
import com.lorvavik.phone.common.module.main.databinding.MainActivityBinding
import com.lorvavik.phone.common.module.main.utils.UserInfoUtil
import com.lorvavik.phone.common.module.parent.p2m.api.Parent
import com.lorvavik.phone.common.module.pt.p2m.api.PT
import com.lorvavik.phone.common.module.student.p2m.api.Student
import com.lorvavik.phone.common.module.teacher.p2m.api.Teacher
import com.lorvavik.phone.common.module.update.p2m.api.CommonUpdate
import com.p2m.core.P2M

/**
 * The main screen after login: holds the main fragment of the logged role.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: MainActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            mainFragmentOf(UserInfoUtil.userRole)?.let {
                // commitNow adds it at once, before onCreate returns.
                supportFragmentManager.beginTransaction().add(binding.mainRoot.id, it).commitNow()
            }
            // The system's own update check (not the user's): a new version is offered once.
            P2M.serviceOf(CommonUpdate::class.java).checkForUpdate(lifecycleScope, this, false)
        }
        // This sits outside the first-creation check, so it also runs after recreation; a null
        // user info skips it.
        if (!ParentTipCache.showTipForBindChildFromRegisterArchive.value) {
            P2M.eventOf(CommonAccount::class.java).userInfo.value
                ?.onParentRun(MainActivityShowTipForParentBindChildClosure(this))
        }
    }

    /**
     * A null or any other role gives no fragment, and the root stays empty.
     */
    private fun mainFragmentOf(role: Role?): Fragment? = when (role) {
        Role.STUDENT -> P2M.launcherOf(Student::class.java).fragmentOfMain.navigation()
        Role.PARENT -> P2M.launcherOf(Parent::class.java).fragmentOfMain.navigation()
        Role.TEACHER -> P2M.launcherOf(Teacher::class.java).fragmentOfMain.navigation()
        Role.PT -> P2M.launcherOf(PT::class.java).fragmentOfMain.navigation()
        else -> null
    }
}
