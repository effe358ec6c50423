/*
 * Serves a fixed list of page fragments to a view pager, giving each page and its title from the
 * same list position.
 */
package com.lorvavik.jx.libmiddle.fragments.mirror

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class MagicMirrorMainFragmentUpdateViewPagerClosure(
    private val fragment: MagicMirrorMainFragment,
    private val fs: ArrayList<*>,
    manager: FragmentManager
) : FragmentStatePagerAdapter(manager) {

    override fun getItem(position: Int): MagicMirrorListFragment {
        // Each element must be a MagicMirrorListFragment, or this cast throws.
        return fs[position] as MagicMirrorListFragment
    }

    override fun getCount(): Int {
        return this.fs.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return (this.fs[position] as MagicMirrorListFragment).getTitle()
    }
}
