/*
 * Hosts a CommonWebFragment in a container built in code. launch writes the url, title, bar flag
 * and optional uid and role as extras, and onCreate turns those extras into the fragment's
 * arguments. Back presses go to the fragment before the activity closes.
 */
package com.lorvavik.phone.app.lib.common.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/**
 * A screen showing one web page ([CommonWebFragment]); back steps back in the page first.
 */
class CommonWebActivity : AppCompatActivity() {

    private var webFragment: CommonWebFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The generated id lets the fragment manager put the restored fragment back into this
        // container.
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        val extras = intent.extras ?: Bundle()
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up by tag rather than made again.
        webFragment = (savedInstanceState?.let { supportFragmentManager.findFragmentByTag(TAG) }
            ?: CommonWebFragment().apply { arguments = extras }) as CommonWebFragment
        // Only a fresh start adds the fragment; commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, webFragment!!, TAG)
                .commitNow()
        }
    }

    override fun onBackPressed() {
        // A true result means the fragment used the press, so the activity stays open.
        if (webFragment?.handleBack() == true) return
        super.onBackPressed()
    }

    companion object {
        private const val TAG = "common_web"

        fun launch(
            context: Context,
            url: String,
            title: String? = null,
            hiddenNavigationBar: Boolean = false,
            uid: Long? = null,
            role: Int? = null,
        ) {
            val intent = Intent(context, CommonWebActivity::class.java).apply {
                putExtra(CommonWebFragment.KEY_URL, url)
                putExtra(CommonWebFragment.KEY_TITLE, title)
                putExtra(CommonWebFragment.KEY_HIDDEN_NAVIGATION_BAR, hiddenNavigationBar)
                // uid and role are stored only when given, so the fragment can tell absence apart
                // from a value.
                uid?.let { putExtra(CommonWebFragment.KEY_UID, it) }
                role?.let { putExtra(CommonWebFragment.KEY_IDENTITY, it) }
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
