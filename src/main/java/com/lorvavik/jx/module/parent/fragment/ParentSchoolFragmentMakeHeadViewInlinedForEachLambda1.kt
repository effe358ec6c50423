/*
 * Handles a tap on one parent school head item. The fragment's click guard can refuse the tap, and
 * then it is dropped. Otherwise the tap is marked and the item's link, title, image and
 * description go to DispenseActivityUtil.goAdvert.
 */
package com.lorvavik.jx.module.parent.fragment

import com.lorvavik.jx.libmiddle.common.utils.DispenseActivityUtil
import com.lorvavik.jx.module.parent.fragment.parentSchool.ParentSchoolHeadItem
import java.util.concurrent.atomic.AtomicReference

internal class ParentSchoolFragmentMakeHeadViewInlinedForEachLambda1(
    private val item: ParentSchoolHeadItem,
    private val hideTitleBar: AtomicReference<Boolean?>,
    private val fragment: ParentSchoolFragment,
    private val list: ArrayList<*>
) : Function0<Unit> {
    override fun invoke() {
        if (!fragment.clickUtil.canDoEvent()) {
            return
        }
        fragment.clickUtil.markEventHappened()
        // The last argument is false when hideTitleBar holds null.
        DispenseActivityUtil.goAdvert(
            fragment.getActivity(),
            item.skipurl,
            item.title,
            item.imgurl,
            item.desc,
            true,
            hideTitleBar.get() ?: false
        )
    }
}
