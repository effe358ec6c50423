/*
 * Call factory that also exposes an AbstractBodyParam of any element type.
 */
package com.lorvavik.phone.common.api.utils.await

import com.lorvavik.phone.common.api.param.AbstractBodyParam

interface BodyParamFactory : CallFactory {
    val param: AbstractBodyParam<*>
}
