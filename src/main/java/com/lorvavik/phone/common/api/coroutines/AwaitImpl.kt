/*
 * Joins a CallFactory and a Parser into an Await. The suspension goes through the await extension
 * on Call, which is given the parser that turns the Response into T.
 */
package com.lorvavik.phone.common.api.coroutines

import com.lorvavik.phone.common.api.parse.Parser
import com.lorvavik.phone.common.api.utils.await.CallFactory
import com.lorvavik.phone.common.api.utils.await.await

/**
 * Each await makes a new Call from the factory, so one Await may be awaited again.
 */
class AwaitImpl<T>(
    private val callFactory: CallFactory,
    private val parser: Parser<T>
) : Await<T> {

    override suspend fun await(): T = callFactory.newCall().await(parser)
}
