/*
 * Builds Await objects by pairing a CallFactory with a parser in AwaitImpl. The other helpers just
 * choose which parser to use.
 */
package com.lorvavik.phone.common.api.utils.await

import com.lorvavik.phone.common.api.coroutines.Await
import com.lorvavik.phone.common.api.coroutines.AwaitImpl
import com.lorvavik.phone.common.api.parse.OkResponseParser
import com.lorvavik.phone.common.api.parse.Parser
import com.lorvavik.phone.common.api.parse.SimpleParser
import okhttp3.Response

fun <T> CallFactory.toParser(parser: Parser<T>): Await<T> = AwaitImpl(this, parser)

/**
 * The anonymous subclass records T in its generic superclass signature, which a type argument
 * alone loses to erasure.
 */
inline fun <reified T> CallFactory.toClass(): Await<T> = toParser(object : SimpleParser<T>() {})

fun CallFactory.toOkResponse(): Await<Response> = toParser(OkResponseParser())

fun CallFactory.toStr(): Await<String> = toParser(object : SimpleParser<String>() {})

/**
 * Identical to toClass; T is the whole result type, such as a List, not its element type.
 */
inline fun <reified T> CallFactory.toList(): Await<T> =
    toParser(object : SimpleParser<T>() {})
