package com.lorvavik.phone.parent.module.mine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.parent.module.mine.UserInfoHelp
import com.lorvavik.phone.parent.module.mine.databinding.ParentMineChildSelfInfoBinding

/**
 * The bound child's file: the child's name as the logged parent holds it.
 */
class ChildSelfInfoActivity : AppCompatActivity() {

    companion object {
        fun openThis(activity: Activity?) {
            activity ?: return
            activity.startActivity(Intent(activity, ChildSelfInfoActivity::class.java))
        }
    }

    internal lateinit var binding: ParentMineChildSelfInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ParentMineChildSelfInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI(ChildSelfInfoActivityInitTitleLayoutClosure(this))
        binding.okayBtnName.setRightText(UserInfoHelp.getParentUserInfo()?.childName ?: "")
        binding.okayBtnName.setOnClickListener(ChildSelfInfoActivityInitViewClosure)
        binding.okayBtnSex.setOnClickListener(ChildSelfInfoActivityInitViewClosure2)
        binding.okayBtnGrade.setOnClickListener(ChildSelfInfoActivityInitViewClosure3)
        binding.okayBtnRegion.setOnClickListener(ChildSelfInfoActivityInitViewClosure4)
    }
}
