/*
 * Shows the logged student's profile as read-only rows. onCreate inflates the binding, sets a
 * titled header whose back arrow finishes the screen, then fills each row once from
 * UserInfoHelp.studentUserInfo; openThis is the way in.
 */
package com.lorvavik.phone.student.module.mine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.student.module.mine.databinding.ActivityStudentSelfInfoBinding
import com.lorvavik.phone.student.module.mine.utils.UserInfoHelp

/**
 * The logged-in student's own info: name, sex, grade and region.
 */
class StudentMyselfInfoActivity : AppCompatActivity() {

    companion object {
        fun openThis(activity: Activity?) {
            activity ?: return
            activity.startActivity(Intent(activity, StudentMyselfInfoActivity::class.java))
        }
    }

    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: ActivityStudentSelfInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStudentSelfInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            showBackArrow = true
            titleString = "个人信息"
            backArrowPressed = { finish() }
        }
        // Read once here, so the rows keep the values from when the screen opened; with no student
        // logged, or a null field, a row shows an empty string.
        val student = UserInfoHelp.studentUserInfo
        binding.liName.setRightText(student?.name ?: "")
        binding.liSex.setRightText(student?.genderName ?: "")
        binding.liGrade.setRightText(student?.className ?: "")
        binding.liRegion.setRightText(student?.regionName ?: "")
    }
}
