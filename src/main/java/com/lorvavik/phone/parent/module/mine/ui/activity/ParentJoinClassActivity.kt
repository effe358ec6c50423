/*
 * Collects a class code and posts it, with the parent's ids, to the role gateway. A good answer is
 * serialized back to JSON and handed to the Flutter confirmation screen; any other answer becomes
 * a toast. The screen also mirrors ParentMineCache's unread class-application count on the title
 * badge and zeroes that count when the record list is opened. The request runs in lifecycleScope,
 * so it is cancelled if the activity is destroyed first.
 */
package com.lorvavik.phone.parent.module.mine.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.RequestParams
import com.lorvavik.phone.common.android.ext.setVisibleOrGone
import com.lorvavik.phone.common.api.utils.GsonUtil
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.api.utils.await.tryAwait
import com.lorvavik.phone.common.widgets.toast.toast
import com.lorvavik.phone.parent.module.mine.ParentMineCache
import com.lorvavik.phone.parent.module.mine.UserInfoHelp
import com.lorvavik.phone.parent.module.mine.data.bean.ClasscodeCommitResponse
import com.lorvavik.phone.parent.module.mine.databinding.ParentActivityJoinClassBinding
import kotlinx.coroutines.launch

/**
 * The parent's join-class screen: a class code field and the join button, which asks for the class
 * as a scanned class code does and opens its confirmation; the title's right opens the application
 * records with their unread count.
 */
class ParentJoinClassActivity : AppCompatActivity() {

    internal lateinit var binding: ParentActivityJoinClassBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ParentActivityJoinClassBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            titleString = "加入小组"
            showBackArrow = true
            backArrowPressed = { finish() }
        }
        // The field is read at click time and sent exactly as typed, even when empty; only the
        // server's answer decides the outcome.
        binding.joinClassBtn.setOnClickListener { joinClass(binding.tfClassCode.input.text.toString()) }
        binding.flRed.setOnClickListener {
            // Resets the unread class-application count before opening the record list.
            ParentMineCache.unreadClassApplyArchive.value = 0
            ParentMyClassRecordListActivity.launch(this)
        }
        // Observed with this activity as owner, so the badge only updates while the screen is
        // active: a count of 3 shows a visible "3", and a count of 0 hides the badge.
        ParentMineCache.unreadClassApplyArchive.observable.observe(this) {
            binding.tvUnread.setVisibleOrGone(it > 0)
            binding.tvUnread.text = "$it"
        }
    }

    private fun joinClass(classCode: String) {
        lifecycleScope.launch {
            // Each getParentUserInfo() call reads the user info again; with no parent info, every
            // id is passed to putParam as null.
            val response = HttpWrapper.postJsonWB(UserInfoHelp.roleGateway + "sapi/student/join_class/classcode_info")
                .addAll(
                    RequestParams().also {
                        it.putParam("student_id", UserInfoHelp.getParentUserInfo()?.childUid)
                        it.putParam("encrypt_code", classCode)
                        it.putParam("uid", UserInfoHelp.getParentUserInfo()?.uid)
                        it.putParam("token", UserInfoHelp.getParentUserInfo()?.token)
                    }.toString()
                ).toParser<ClasscodeCommitResponse>().tryAwait()
            // Success needs both non-null data and an ecode of 0. A null response falls through to
            // the toast with the fallback text.
            if (response?.data != null && response.meta?.ecode == 0) {
                ParentMyClassJoinClassConfirmActivity.launch(
                    this@ParentJoinClassActivity, mapOf("classInfo" to GsonUtil.toJson(response.data))
                )
            } else {
                toast(response?.meta?.emsg ?: "加入班级失败")
            }
        }
    }
}
