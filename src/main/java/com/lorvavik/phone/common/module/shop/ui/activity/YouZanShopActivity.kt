/*
 * Opens the shop page at a url. launch stores the url in the url extra and onCreate loads it into
 * the browser view. The title bar's back arrow calls onBackPressed, so it behaves exactly like the
 * system back key.
 */
package com.lorvavik.phone.common.module.shop.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.common.module.shop.databinding.CommonShopActivityYouZanShopBinding

/**
 * The shop's web page at the url of the intent; back goes back in the page's history first.
 */
class YouZanShopActivity : AppCompatActivity() {

    companion object {
        private const val KEY_URL = "url"

        fun launch(activity: Activity, url: String) {
            // The url is carried only in the intent, so a recreated activity reads it again from
            // there.
            activity.startActivity(Intent(activity, YouZanShopActivity::class.java).also {
                it.putExtra(KEY_URL, url)
            })
        }
    }

    private lateinit var binding: CommonShopActivityYouZanShopBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonShopActivityYouZanShopBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            showBackArrow = true
            backArrowPressed = { onBackPressed() }
        }
        // A missing extra is passed on as an empty string, not null.
        binding.browser.loadUrl(intent.getStringExtra(KEY_URL) ?: "")
    }

    override fun onBackPressed() {
        // The activity closes only when the page has no history left to go back through.
        if (binding.browser.canGoBack()) {
            binding.browser.goBack()
            return
        }
        super.onBackPressed()
    }
}
