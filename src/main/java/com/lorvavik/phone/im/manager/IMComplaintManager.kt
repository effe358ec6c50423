/*
 * Holds the complaint info in a private field that only the getter exposes; the field starts null.
 */
package com.lorvavik.phone.im.manager

import com.lorvavik.phone.im.bean.IMComplaintBean

/**
 * 私信投诉：打开聊天界面时随界面带上的投诉信息
 */
object IMComplaintManager {

    private var imComplaintParam: IMComplaintBean? = null

    /** 当前的投诉信息，没有时为 null */
    fun getImComplaintParam(): IMComplaintBean? = imComplaintParam
}
