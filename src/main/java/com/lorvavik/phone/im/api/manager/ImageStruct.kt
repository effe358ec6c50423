/*
 * A plain holder whose file starts null and sizes start at 0 until set; only isTemporaryFile is
 * fixed at construction.
 */
package com.lorvavik.phone.im.api.manager

import java.io.File

/**
 * An image to send: its file and size; [isTemporaryFile] marks a file made for the sending (a
 * camera capture) rather than one picked from the gallery.
 */
class ImageStruct(val isTemporaryFile: Boolean) {
    var file: File? = null
    var width: Int = 0
    var height: Int = 0
}
