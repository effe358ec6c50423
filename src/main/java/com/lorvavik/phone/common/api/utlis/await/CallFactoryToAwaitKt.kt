/*
 * Extensions that turn a CallFactory into an Await by pairing it with a parser. Each helper goes
 * through toParser, which builds an AwaitImpl from the factory and the parser. The helpers differ
 * only in the parser they pass in: OkResponseParser for the raw Response, or an anonymous
 * SimpleParser subclass for a target type.
 */
package com.lorvavik.phone.common.api.utlis.await

import com.lorvavik.phone.common.api.coroutines.Await
import com.lorvavik.phone.common.api.coroutines.AwaitImpl
import com.lorvavik.phone.common.api.parse.OkResponseParser
import com.lorvavik.phone.common.api.parse.Parser
import com.lorvavik.phone.common.api.parse.SimpleParser

import okhttp3.Response

@PublishedApi
internal fun <T> CallFactory.toParser(parser: Parser<T>): Await<T> = AwaitImpl(this, parser)

/**
 * The anonymous subclass records the concrete T, made available by reified inlining, in its
 * generic superclass signature.
 */
@PublishedApi
internal inline fun <reified T> CallFactory.toClass(): Await<T> = toParser(object : SimpleParser<T>() {})

@PublishedApi
internal fun CallFactory.toOkResponse(): Await<Response> = toParser(OkResponseParser())

@PublishedApi
internal fun CallFactory.toStr(): Await<String> = toParser(object : SimpleParser<String>() {})

@PublishedApi
internal fun CallFactory.toList(): Await<List<*>> = toParser(object : SimpleParser<List<*>>() {})
