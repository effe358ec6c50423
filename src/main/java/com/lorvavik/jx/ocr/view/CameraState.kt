/*
 * The enum holds no transitions of its own, and being internal it is seen only inside this module.
 */
package com.lorvavik.jx.ocr.view

/**
 * Where the OCR camera is: closed, opening, open (or paused while open), waiting for the shutter
 * to be allowed, or taking a picture.
 */
internal enum class CameraState {
    CLOSED,
    OPENING,
    OPENED,
    OPENED_PAUSE,
    TAKE_PICTURE_WAIT,
    TAKE_PICTURE
}
