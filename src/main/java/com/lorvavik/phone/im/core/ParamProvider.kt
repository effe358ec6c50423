/*
 * Bundles login type, socket URL, user and token values, each obtained through Provider.get(),
 * together with fixed history and read-receipt URLs.
 */
package com.lorvavik.phone.im.core

class ParamProvider(
    val loginClientTypeProvider: Provider<IMLoginClientType>,
    val socketUrlProvider: Provider<String>,
    val uidProvider: Provider<Long>,
    val unameProvider: Provider<String>,
    val tokenProvider: Provider<String>,
    val urlProvider: Provider<String>,
    val userIconProvider: Provider<String>,
    val historyUrl: String,
    val readReceiptUrl: String,
)
