/*
 * Enumerates the two photo categories, TakePhoto and SelPic, with no fields or behaviour.
 */
package com.lorvavik.lib.im

/**
 * 进行拍照的类别
 */

enum class PhotoCate {
    TakePhoto,
    SelPic
}
