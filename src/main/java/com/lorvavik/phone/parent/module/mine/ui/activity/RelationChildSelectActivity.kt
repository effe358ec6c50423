/*
 * Inflates the relate-child choice layout and sets a title bar whose back arrow finishes the
 * activity; onCreate attaches no other listeners.
 */
package com.lorvavik.phone.parent.module.mine.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.parent.module.mine.databinding.ParentMineRelationChildSelectBinding

/**
 * How to relate a child: by scanning the child's code or by the child's account.
 */
class RelationChildSelectActivity : AppCompatActivity() {

    internal lateinit var binding: ParentMineRelationChildSelectBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ParentMineRelationChildSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            showBackArrow = true
            backArrowPressed = { finish() }
        }
    }
}
