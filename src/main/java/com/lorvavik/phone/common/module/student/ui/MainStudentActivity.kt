/*
 * Published as the MainStudent launcher through @ApiLauncher. onCreate places StudentMainFragment
 * into its container only on the first creation, and the logout button calls the CommonAccount
 * service before the screen closes.
 */
package com.lorvavik.phone.common.module.student.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.student.databinding.StudentActivityMainBinding
import com.p2m.annotation.module.api.ApiLauncher
import com.p2m.core.P2M

/**
 * Holds the student's main fragment on a screen of its own, with a button to log out.
 */
@ApiLauncher(launcherName = "MainStudent")
class MainStudentActivity : AppCompatActivity() {

    private lateinit var binding: StudentActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StudentActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On recreation the fragment manager restores the fragment by itself, so adding it again
        // would stack a second copy; commitNow adds it synchronously before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(binding.studentMainFragmentContainer.id, StudentMainFragment())
                .commitNow()
        }
        binding.studentMainLogout.setOnClickListener {
            // The account service logs out with a fixed cause text, then this screen finishes.
            P2M.serviceOf(CommonAccount::class.java).logout(this, "学生主动退出登录")
            finish()
        }
    }
}
