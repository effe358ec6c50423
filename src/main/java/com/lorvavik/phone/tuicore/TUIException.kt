/*
 * Runtime exception with an optional title, where content also serves as the exception message.
 */
package com.lorvavik.phone.tuicore

class TUIException(val title: String?, val content: String) : RuntimeException(content)
