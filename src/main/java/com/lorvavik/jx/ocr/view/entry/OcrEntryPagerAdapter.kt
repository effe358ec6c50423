/*
 * Pager adapter with exactly one page, which is always the OcrJkInstructionListFragment passed in,
 * whatever position is asked for.
 */
package com.lorvavik.jx.ocr.view.entry

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class OcrEntryPagerAdapter(
    private val page: OcrEntryPage,
    private val jk: OcrJkInstructionListFragment,
    manager: FragmentManager
) :
    FragmentPagerAdapter(manager) {

    override fun getItem(position: Int): Fragment {
        return jk
    }

    override fun getCount(): Int {
        return 1
    }

}
