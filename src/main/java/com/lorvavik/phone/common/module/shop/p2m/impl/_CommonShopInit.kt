/*
 * _CommonShop builds this lazily as its init object. Both hooks have empty bodies, so onEvaluate
 * adds no tasks to the TaskRegister and onCompleted reads nothing from the TaskOutputProvider.
 */
package com.lorvavik.phone.common.module.shop.p2m.impl

import android.content.Context

import com.lorvavik.phone.common.module.shop.p2m.api.CommonShopInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

/**
 * The shop module declares no initializer of its own, so its start registers no task.
 */
internal class _CommonShopInit : CommonShopInit {

    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
    }

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
    }
}
