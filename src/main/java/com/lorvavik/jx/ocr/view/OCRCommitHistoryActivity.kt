/*
 * Shows submission history in three swipeable tabs (exam papers, answer cards, handwritten
 * homework), each backed by its own fragment in a ViewPager bound to a custom tab strip. Callers
 * start it through launch, which passes boolean flags as "1"/"0" string extras that the lazy
 * properties read back. onCreate builds the title bar, clears any restored fragments, installs the
 * adapter, then selects the starting tab after the tab strip is set up.
 */
package com.lorvavik.jx.ocr.view

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.lorvavik.android.okrouter.annotation.annotation.Router
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import com.lorvavik.jx.libmiddle.fragments.BaseFragment
import com.lorvavik.jx.ocr.R
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.skin.SkinResource
import com.lorvavik.ui.resouces.ui.ViewPagerFixedIndicator
import kotlinx.android.synthetic.main.ocr_activity_commit_history.*

@Router(path = "/ocr/ocrhistoryactivity")
class OCRCommitHistoryActivity : OkayBaseActivity() {

    // Only the exact string "1" yields true, so a missing extra or a null intent reads as false.
    val hasCardEquity: Boolean by lazy {
        intent?.getStringExtra("c") == "1"
    }
    val hasExamEquity: Boolean by lazy {
        intent?.getStringExtra("e") == "1"
    }
    val hasHomework: Boolean by lazy {
        intent?.getStringExtra("homework") == "1"
    }

    // Falls back to 0, the exam tab, when the extra is absent or the intent is null.
    val initTabIndex: Int by lazy {
        intent?.getIntExtra("tabIndex", 0) ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocr_activity_commit_history)
        titleLayout.uiInfo.apply {
            showLine = true
            showBackArrow = true
            backArrowPressed = { finish() }
            title = "提交历史"
        }
        titleLayout.notifyUIChanged()

        // FragmentPagerAdapter reuses fragments it finds in the manager, so after recreation it
        // would show restored instances instead of the new array entries, and the loadFirst call
        // below would then act on a fragment that is not displayed.
        this.supportFragmentManager.fragments?.forEach {
            supportFragmentManager.beginTransaction()
                .remove(it).commitNowAllowingStateLoss()
        }

        // The array order sets the tab order and must match titles; the cast in onPageSelected
        // depends on index 0 being the exam fragment.
        val fragments = Array<BaseFragment>(3){
            when(it){
                0 -> OCRExamCommitHistoryFragment()
                1-> OCRCardCommitHistoryFragment()
                else -> OCRHomeworkCommitHistoryFragment()
            }
        }
        val titles = arrayOf("试卷", "答题卡", "手写作业")

        // Keeps all three pages alive so switching tabs does not destroy their views.
        viewPager.offscreenPageLimit = 3

        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }

        // Reload the exam list whenever its tab is selected
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    (fragments[0] as OCRExamCommitHistoryFragment).loadFirst()
                }
            }
        })

        // The second callback bolds and recolours the selected tab's label, and the indicator
        // lambda returns its last expression to setup.
        tabLayout.setup(viewPager, titles, { _, _ -> },
            { tv: TextView, select: Boolean ->
                tv.typeface = if (select) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                tv.setTextColor(SkinResource.getColor(if (select) R.string.skin_c3 else R.string.skin_c4))
            }, { indicator: ViewPagerFixedIndicator ->
                indicator.setup(viewPager, 3, SkinResource.getColor(R.string.skin_c1), SkinContext.dp2px(40))
                SkinContext.dp2px(2)
            })
        // Posting defers the tab switch until after the setup calls above have been processed.
        tabLayout.post {
            viewPager.currentItem = initTabIndex
        }
    }


    companion object {
        /**
         * @param hasCardEquity  是否有答题卡权益
         * @param hasExamEquity 是否有试卷权益
         */
        fun launch(act: Activity, hasCardEquity: Boolean, hasExamEquity: Boolean, hasHomework: Boolean) {
            // Each flag becomes "1" or "0", matching the comparison done by the lazy getters.
            val pairs = arrayOf("c" to (if (hasCardEquity) "1" else "0"),
                    "e" to (if (hasExamEquity) "1" else "0"),
                    "homework" to (if (hasHomework) "1" else "0"))
            val intent = Intent(act, OCRCommitHistoryActivity::class.java)
            pairs.forEach {
                intent.putExtra(it.first, it.second)
            }
            act.startActivity(intent)
        }
    }
}
