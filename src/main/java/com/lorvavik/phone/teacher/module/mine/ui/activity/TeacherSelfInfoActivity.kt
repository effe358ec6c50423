/*
 * Shows the logged teacher's profile as read-only rows with a round avatar. onCreate inflates the
 * binding, sets a titled header whose back arrow finishes the screen, then reads the teacher once
 * from the CommonAccount service and fills every row.
 */
package com.lorvavik.phone.teacher.module.mine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.imageloader.ext.loadCircleImage
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.teacher.module.mine.R
import com.lorvavik.phone.teacher.module.mine.databinding.ActivityTeacherSelfInfoBinding
import com.p2m.core.P2M

/**
 * The logged-in teacher's own info: name, role, school, stage and subject.
 */
class TeacherSelfInfoActivity : AppCompatActivity() {

    companion object {
        fun openThis(activity: Activity?) {
            activity ?: return
            activity.startActivity(Intent(activity, TeacherSelfInfoActivity::class.java))
        }
    }

    /**
     * Assigned in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: ActivityTeacherSelfInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeacherSelfInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            showBackArrow = true
            titleString = "个人信息"
            backArrowPressed = { finish() }
        }
        // Read once, so the screen does not follow later account changes; with no teacher logged
        // every row falls back to an empty string.
        val teacher = P2M.serviceOf(CommonAccount::class.java).getLoggedTeacherUserInfoOrNull()
        // The same default head drawable is passed for both fallback slots of loadCircleImage.
        binding.ivHeader.loadCircleImage(teacher?.avatar.value(), R.drawable.common_default_setting_head, R.drawable.common_default_setting_head)
        binding.liName.setRightText(teacher?.name ?: "")
        // uid is numeric, so it is turned into text; a null uid shows an empty string.
        binding.liOkAccount.setRightText(teacher?.uid?.toString() ?: "")
        binding.liRole.setRightText(teacher?.teacherRole ?: "")
        binding.liSchool.setRightText(teacher?.schoolName ?: "")
        binding.liStage.setRightText(teacher?.stageName ?: "")
        binding.liSubject.setRightText(teacher?.subjectName ?: "")
    }
}
