/*
 * A multi-type adapter that renders Machines items with MachineTitleViewBinder and StuMachineName
 * items with StudentMachineNameViewBinder, forwarding machine title clicks to the subclass's
 * onTitleClickListener.
 */
package com.lorvavik.jx.module.service.adapter

import com.drakeet.multitype.MultiTypeAdapter
import com.lorvavik.jx.module.service.adapter.viewbinder.MachineTitleViewBinder
import com.lorvavik.jx.module.service.adapter.viewbinder.StudentMachineNameViewBinder
import com.lorvavik.jx.module.service.model.bean.Machines
import com.lorvavik.jx.module.service.model.bean.StuMachineName

abstract class TitleAdapter : MultiTypeAdapter {

    /**
     * Property initializers run before this secondary constructor's body, so both lazy delegates
     * already exist when register first reads them.
     */
    constructor() : super() {
        register(Machines::class.java, mMachineTitleViewBinder)
        register(StuMachineName::class.java, mStudentMachineInfoViewBinder)
    }

    private val mMachineTitleViewBinder by lazy {
        object : MachineTitleViewBinder() {
            override fun onMachineTitleClick(position: Int) {
                onTitleClickListener(position)
            }
        }
    }
    private val mStudentMachineInfoViewBinder by lazy {
        StudentMachineNameViewBinder()
    }

    abstract fun onTitleClickListener(position: Int)
}
