/*
 * Command message payload: either plain text or an unsupported marker.
 */
package com.lorvavik.phone.im.core

sealed class CMDBody {
    class Text(val text: String) : CMDBody()
    object NotSupported : CMDBody()
}
