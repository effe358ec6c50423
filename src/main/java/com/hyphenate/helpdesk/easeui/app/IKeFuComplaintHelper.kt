package com.hyphenate.helpdesk.easeui.app

import android.content.Context

interface IKeFuComplaintHelper {
    fun onComplaintClick(context: Context, fromUid: String, fromUname: String)
}
