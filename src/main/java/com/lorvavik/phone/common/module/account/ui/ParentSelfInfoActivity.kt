package com.lorvavik.phone.common.module.account.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.common.module.account.databinding.ActivityParentSelfInfoBinding
import com.lorvavik.phone.common.module.account.utils.UserInfoUtil

/**
 * The logged-in parent's own info: name and region.
 */
class ParentSelfInfoActivity : AppCompatActivity() {

    internal lateinit var binding: ActivityParentSelfInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityParentSelfInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            showBackArrow = true
            backArrowPressed = { finish() }
        }
        val parent = UserInfoUtil.getParentUserInfo()
        binding.btnName.setRightText(parent?.name ?: "")
        binding.btnRegion.setRightText(parent?.regionName ?: "")
    }
}
