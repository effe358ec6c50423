/*
 * Publishes the module's two entry screens to other modules: a search activity started for a
 * result, and the module's main fragment.
 */
package com.lorvavik.phone.parent.module.find.p2m.impl

import androidx.fragment.app.Fragment

import com.lorvavik.phone.parent.module.find.model.view.KViewData
import com.lorvavik.phone.parent.module.find.p2m.api.ParentFindLauncher
import com.lorvavik.phone.parent.module.find.ui.KSearchActivity
import com.lorvavik.phone.parent.module.find.ui.ParentFindFragment
import com.lorvavik.phone.parent.module.find.ui.result.contract.InputSubjectIdOutputKResultContract
import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.launcher.FragmentLauncher

internal class _ParentFindLauncher : ParentFindLauncher {

    /**
     * Starts KSearchActivity with a Long input and returns a KViewData result, with the input and
     * output conversion supplied by the contract factory; the empty array declares no extra
     * interfaces.
     */
    override val activityOfKSearch: ActivityLauncher<Long, KViewData> by ActivityLauncher.delegate(
        verClass = KSearchActivity::class.java,
        superInterfaces = arrayOf()
    ) { InputSubjectIdOutputKResultContract() }

    /**
     * The factory lambda builds a new ParentFindFragment each time the delegate calls it.
     */
    override val fragmentOfParentFind: FragmentLauncher<Fragment> by FragmentLauncher.delegate { ParentFindFragment() }
}
