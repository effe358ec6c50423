package com.lorvavik.phone.im.ui.widget.chatrow

/**
 * 图片尺寸（像素）
 */
data class ImageSize(val width: Int, val height: Int)
