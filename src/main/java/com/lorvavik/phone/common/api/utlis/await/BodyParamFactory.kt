/*
 * A CallFactory that also exposes the AbstractBodyParam it holds.
 */
package com.lorvavik.phone.common.api.utlis.await

import com.lorvavik.phone.common.api.param.AbstractBodyParam

@PublishedApi
internal interface BodyParamFactory : CallFactory {
    val param: AbstractBodyParam<*>
}
