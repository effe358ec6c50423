package com.lorvavik.phone.parent.module.mine.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.parent.module.mine.databinding.ParentActivityJoinClassBinding

/**
 * The parent's join-class screen: a class code field and the join button.
 */
class ParentJoinClassActivity : AppCompatActivity() {

    internal lateinit var binding: ParentActivityJoinClassBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ParentActivityJoinClassBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            showBackArrow = true
            backArrowPressed = { finish() }
        }
    }
}
