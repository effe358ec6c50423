/*
 * Models chat message payloads as text, image or unsupported content, each reporting its own MIME
 * type. The constructors are internal, so code outside the module builds bodies through the
 * companion factories, and the chosen image factory decides whether the image holds a File or a
 * URL string.
 */
package com.lorvavik.phone.im.core

import java.io.File

sealed class ChatBody {

    data class Text internal constructor(
        val content: String
    ) : ChatBody() {
        override val mimeType: Message.Chat.MimeType = Message.Chat.MimeType.TEXT
    }

    data class Image internal constructor(val obj: Any, val width: Int, val height: Int) :
        ChatBody() {
        /**
         * Only the File factory sets this flag; URL images keep false.
         */
        internal var hasTemporaryFile = false
        override val mimeType: Message.Chat.MimeType = Message.Chat.MimeType.IMAGE
    }

    data class NotSupported internal constructor(val mimeTypeSymbol: String?, val body: String?) :
        ChatBody() {
        override val mimeType: Message.Chat.MimeType = Message.Chat.MimeType.NotSupported(mimeTypeSymbol)
    }

    abstract val mimeType: Message.Chat.MimeType

    companion object {
        @JvmStatic
        fun createText(content: String) = Text(content = content)

        @JvmStatic
        fun createImage(file: File, width: Int, height: Int, isTemporaryFile: Boolean): Image {
            return Image(file, width = width, height = height).also {
                it.hasTemporaryFile = isTemporaryFile
            }
        }

        @JvmStatic
        fun createImage(url: String, width: Int, height: Int): Image {
            return Image(url, width = width, height = height)
        }
    }
}
