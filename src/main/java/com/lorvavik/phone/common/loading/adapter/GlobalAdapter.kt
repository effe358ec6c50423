/*
 * Supplies the Gloading status view: it reuses convertView when it is already a
 * GlobalLoadingStatusView, otherwise builds one from the holder, then applies the status and style
 * before returning it.
 */
package com.lorvavik.phone.common.loading.adapter

import android.view.View
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.loading.adapter.view.GlobalLoadingStatusView

class GlobalAdapter : Gloading.Adapter {

    override fun getView(holder: Gloading.Holder, convertView: View?, status: Int, style: Int): View {
        val view = if (convertView != null && convertView is GlobalLoadingStatusView) {
            convertView
        } else {
            GlobalLoadingStatusView(holder)
        }
        view.setStatus(status, style)
        return view
    }
}
