/*
 * Supplies the module's launcher interface with entry points for four activities and one fragment.
 * Each launcher is built by a delegate held in a private field. Each overridden property reads
 * that delegate's value on every access, so callers reach the launchers only through the interface
 * getters and never build them.
 */
package com.lorvavik.phone.parent.module.mine.p2m.impl

import android.content.Intent
import androidx.fragment.app.Fragment
import com.lorvavik.phone.parent.module.mine.p2m.api.ParentMineLauncher
import com.lorvavik.phone.parent.module.mine.ui.activity.ChildSelfInfoActivity
import com.lorvavik.phone.parent.module.mine.ui.activity.ConsultRelationActivity
import com.lorvavik.phone.parent.module.mine.ui.activity.RelationChildSelectActivity
import com.lorvavik.phone.parent.module.mine.ui.activity.device.MyDeviceActivity
import com.lorvavik.phone.parent.module.mine.ui.fragment.ParentMineFragment
import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.launcher.DefaultActivityResultContractCompat
import com.p2m.core.launcher.FragmentLauncher
import kotlin.reflect.KClass

class _ParentMineLauncher : ParentMineLauncher {

    /**
     * Every activity delegate gets the target class, an empty KClass array and a lambda that
     * produces a DefaultActivityResultContractCompat. This matches the Unit input and Intent
     * output declared on the properties below.
     */
    private val relationChildSelectLauncher =
        ActivityLauncher.delegate(RelationChildSelectActivity::class.java, arrayOf<KClass<*>>()) { DefaultActivityResultContractCompat() }
    private val consultRelationLauncher =
        ActivityLauncher.delegate(ConsultRelationActivity::class.java, arrayOf<KClass<*>>()) { DefaultActivityResultContractCompat() }
    private val myDeviceLauncher =
        ActivityLauncher.delegate(MyDeviceActivity::class.java, arrayOf<KClass<*>>()) { DefaultActivityResultContractCompat() }
    /**
     * The lambda constructs a new ParentMineFragment, and FragmentLauncher.delegate decides when
     * it runs.
     */
    private val parentMineLauncher = FragmentLauncher.delegate { ParentMineFragment() }
    private val childSelfInfoLauncher =
        ActivityLauncher.delegate(ChildSelfInfoActivity::class.java, arrayOf<KClass<*>>()) { DefaultActivityResultContractCompat() }

    override val activityOfRelationChildSelectActivity: ActivityLauncher<Unit, Intent>
        get() = relationChildSelectLauncher.value
    override val activityOfConsultRelationActivity: ActivityLauncher<Unit, Intent>
        get() = consultRelationLauncher.value
    override val activityOfMyDevice: ActivityLauncher<Unit, Intent>
        get() = myDeviceLauncher.value
    override val fragmentOfParentMine: FragmentLauncher<Fragment>
        get() = parentMineLauncher.value
    override val activityOfChildSelfInfoActivity: ActivityLauncher<Unit, Intent>
        get() = childSelfInfoLauncher.value
}
