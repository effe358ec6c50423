/*
 * Hosts the clap and JK record fragments in a two-page ViewPager under a fixed tab layout. The
 * clap fragment reports a count through changeTab, and any count above zero moves the pager to the
 * JK page. The tab layout is set up with the pager and the two tab titles. It also gets a callback
 * that bolds and recolours the selected title, and a callback that configures the indicator.
 */
package com.lorvavik.jx.ocr.view

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.widget.OcrViewPagerFixedTabLayout
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.skin.SkinResource

/**
 * The OCR records: the clap records and the instruction (JK) records, one tab each. When the clap
 * list comes back empty and the JK list holds records, the page turns to the JK tab.
 */
class OcrRecordActivity : AppCompatActivity() {

    companion object {
        fun launcherActivity(context: Context?) {
            // A null context does nothing.
            context ?: return
            val intent = Intent(context, OcrRecordActivity::class.java)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocr_activity_record)
        val viewPager = findViewById<ViewPager>(R.id.recordViewPager)
        val clap = OcrClapRecordFragment()
        val fragments = listOf<Fragment>(clap, OcrJKRecordFragment())
        // Page 1 is the JK fragment, the second entry of fragments. A count of 0 or less keeps the
        // current page.
        clap.changeTab = { count -> if (count > 0) viewPager.currentItem = 1 }
        // The two fragments are created once above and returned by position, so getItem never
        // builds new ones. With this behavior, only the page being shown is resumed.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int) = fragments[position]
        }
        findViewById<OcrViewPagerFixedTabLayout>(R.id.recordTabLayout).setup(
            viewPager,
            arrayOf(getString(R.string.ocr_record_tab_clap), getString(R.string.ocr_record_tab_jk)),
            { _, _ -> },
            { tv, selected ->
                tv.isSelected = selected
                tv.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                tv.setTextColor(SkinResource.getColor(if (selected) R.string.skin_c3 else R.string.skin_c4))
            },
            { indicator ->
                indicator.setup(viewPager, 2, SkinResource.getColor(R.string.skin_c1), SkinContext.dp2px(40))
                SkinContext.dp2px(2)
            }
        )
        findViewById<android.view.View>(R.id.recordBack).setOnClickListener { finish() }
    }
}
