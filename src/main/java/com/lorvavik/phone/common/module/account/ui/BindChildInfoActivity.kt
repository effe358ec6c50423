/*
 * Both extras are read lazily on first access and default to an empty string, so neither property
 * is ever null.
 */
package com.lorvavik.phone.common.module.account.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.common.module.account.R
import com.lorvavik.phone.common.module.account.databinding.CommonAccountActivityBindChildInfoBinding

/**
 * Hosts BindChildInfoFragment. The caller passes "secret_str" (from the scanned code) and
 * "action"; without a secret the screen closes at once.
 */
class BindChildInfoActivity : AppCompatActivity() {

    val secretStr: String by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("secret_str") ?: ""
    }

    val action: String by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("action") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing secret and an empty one are treated alike, and the screen closes before any
        // layout is set.
        if (secretStr.isEmpty()) {
            finish()
            return
        }
        val binding = CommonAccountActivityBindChildInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores it, and replacing again would swap in a fresh fragment.
        if (savedInstanceState == null) {
            // commitAllowingStateLoss commits even when state was already saved, at the price that
            // the change may be lost.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, BindChildInfoFragment())
                .commitAllowingStateLoss()
        }
    }
}
