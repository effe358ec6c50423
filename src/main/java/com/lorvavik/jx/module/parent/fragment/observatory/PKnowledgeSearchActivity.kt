/*
 * Hosts PKnowledgeSearchFragment below a title bar whose back arrow finishes the activity.
 * onCreate sets the layout, configures the title, then attaches the fragment.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import android.os.Bundle
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import com.lorvavik.jx.module.parent.R
import com.lorvavik.ui.resouces.ui.CommonTitleLayout

class PKnowledgeSearchActivity : OkayBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent_observatory_search)
        findViewById<CommonTitleLayout>(R.id.titleLayout).uiInfo.apply {
            title = "全部知识点"
            showBackArrow = true
            backArrowPressed = { finish() }
        }.also {
            // Runs once after the apply block, so the layout is notified after the title, arrow
            // and handler are all set.
            findViewById<CommonTitleLayout>(R.id.titleLayout).notifyUIChanged()
        }
        attachNewFragment()
    }

    fun attachNewFragment() {
        // replace drops any fragment already in the container. commitNowAllowingStateLoss applies
        // the change at once, even after state is saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, PKnowledgeSearchFragment())
            .commitNowAllowingStateLoss()
    }
}
