/*
 * Supplies the base host string, which is reached through the HTTP delegate.
 */
package com.lorvavik.magic.sdk.http

interface MagicHttpHost {
    fun getBaseHost() : String
}
