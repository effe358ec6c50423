/*
 * Renders a list of printers, each row showing its connection button, battery level, paper state
 * and name, and exposes hooks for a subclass to connect a printer or rename it. Each item's
 * connectState drives the row: 0 or any other value is idle, 1 is connecting and 2 is connected.
 * bindData records each item's adapter position so that later refresh calls can redraw just that
 * row. The public add, refresh and reset methods change items in data and then call notify methods
 * so the affected rows are bound again.
 */
package com.lorvavik.phone.student.module.find.adapter

import android.graphics.Color
import com.lorvavik.phone.common.android.baseAdapter.BaseAdapter
import com.lorvavik.phone.common.android.baseAdapter.BaseViewHolder
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.android.ext.gone
import com.lorvavik.phone.common.android.ext.setVisibleOrGone
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.android.ext.visible
import com.lorvavik.phone.common.imageloader.ext.loadImageRes
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.student.module.find.R
import com.lorvavik.phone.student.module.find.data.bean.PrinterInfo
import com.lorvavik.phone.student.module.find.databinding.ViewHolderPrinterItemBinding

/**
 * Subclasses supply connect and editPrinterName; everything else about drawing and updating rows
 * is handled here.
 */
abstract class PrintersAdapter : BaseAdapter<PrinterInfo, ViewHolderPrinterItemBinding>() {

    override fun bindData(
        holder: BaseViewHolder<ViewHolderPrinterItemBinding>,
        position: Int, itemData: PrinterInfo, itemBinding: ViewHolderPrinterItemBinding
    ) {
        // Saved so reFreshPrinterInfo and reFreshPrinterPageState can redraw only this row; it
        // stays as last bound until the row is bound again.
        itemData.position = position
        //状态和电量，纸张信息
        showConnectButtonStyle(itemBinding, itemData)
        showPrinterContentInfo(itemBinding, itemData)
        itemBinding.tvPrintName.text = itemData.model.toString()
        // Tapping connect first returns any other row stuck at state 1 to idle, then marks this
        // item as connecting and redraws its button before handing it to connect.
        itemBinding.llConnect.clickJitter {
            //用于刷新上一个正在连接状态的item
            resetConnectButtonState()
            // 1：连接中
            itemData.connectState = 1
            // Redraws the button immediately without waiting for a rebind.
            showConnectButtonStyle(itemBinding, itemData)
            connect(itemData)
        }
        itemBinding.ivNameEdit.clickJitter {
            editPrinterName(itemData)
        }
    }

    /**
     * Any state other than 2 shows only the not-connected label; state 2 shows battery, paper and
     * rename views, and then the battery style may hide the battery views again.
     */
    private fun showPrinterContentInfo(
        viewHolderPrinterItemBinding: ViewHolderPrinterItemBinding,
        itemData: PrinterInfo
    ) {
        // 2：已连接
        if (itemData.connectState != 2) {
            viewHolderPrinterItemBinding.tvNotConnected.visible()
            viewHolderPrinterItemBinding.flBattery.gone()
            viewHolderPrinterItemBinding.tvBattery.gone()
            viewHolderPrinterItemBinding.ivPage.gone()
            viewHolderPrinterItemBinding.tvPage.gone()
            viewHolderPrinterItemBinding.ivNameEdit.gone()
        } else {
            val battery = itemData.battery
            // Only a non-null battery sets the label text, so a null battery leaves whatever text
            // the view already held.
            battery?.toInt()?.let {
                viewHolderPrinterItemBinding.tvBattery.text = "电量${it}%"
            }
            viewHolderPrinterItemBinding.ivNameEdit.visible()
            viewHolderPrinterItemBinding.flBattery.visible()
            viewHolderPrinterItemBinding.tvBattery.visible()
            viewHolderPrinterItemBinding.ivPage.visible()
            viewHolderPrinterItemBinding.tvPage.visible()
            viewHolderPrinterItemBinding.tvNotConnected.gone()
            //电量，纸张显示样式
            showBatteryStyle(itemData, viewHolderPrinterItemBinding)
            showPageStyle(itemData, viewHolderPrinterItemBinding)
        }
    }

    /**
     * 电量显示样式
     */
    private fun showBatteryStyle(
        itemData: PrinterInfo,
        viewHolderPrinterItemBinding: ViewHolderPrinterItemBinding
    ) {
        // True for null or any value other than -1; a battery of -1 hides both battery views and
        // skips the styling below.
        val isBatteryExists = itemData.battery == null || itemData.battery != -1
        viewHolderPrinterItemBinding.flBattery.setVisibleOrGone(isBatteryExists)
        viewHolderPrinterItemBinding.tvBattery.setVisibleOrGone(isBatteryExists)
        if (!isBatteryExists) return
        viewHolderPrinterItemBinding.pgbBattery.progress = itemData.battery.value()
        // Above 10 uses the normal icon, bar and grey text; for example 11 is normal while 10 or
        // less turns red.
        if (itemData.battery.value() > 10) {
            viewHolderPrinterItemBinding.flBattery.setBackgroundResource(R.mipmap.icon_printer_battery)
            viewHolderPrinterItemBinding.pgbBattery.progressDrawable =
                viewHolderPrinterItemBinding.root.context.resources.getDrawable(R.drawable.layer_battery_progress)
            viewHolderPrinterItemBinding.tvBattery.setTextColor(Color.parseColor("#FF666666"))
        } else {
            viewHolderPrinterItemBinding.flBattery.setBackgroundResource(R.mipmap.icon_printer_battery_red)
            viewHolderPrinterItemBinding.pgbBattery.progressDrawable =
                viewHolderPrinterItemBinding.root.context.resources.getDrawable(R.drawable.layer_red_battery_progress)
            viewHolderPrinterItemBinding.tvBattery.setTextColor(Color.parseColor("#FF5F5F"))
        }
    }

    /**
     * 纸张显示样式
     */
    private fun showPageStyle(
        itemData: PrinterInfo,
        viewHolderPrinterItemBinding: ViewHolderPrinterItemBinding
    ) {
        // hasPage picks both the label and the icon, in grey for enough paper and red for too
        // little.
        if (itemData.hasPage) {
            viewHolderPrinterItemBinding.tvPage.text = "纸张充足"
            viewHolderPrinterItemBinding.ivPage.loadImageRes(R.mipmap.icon_printer_page)
            viewHolderPrinterItemBinding.tvPage.setTextColor(Color.parseColor("#FF666666"))
        } else {
            viewHolderPrinterItemBinding.tvPage.text = "纸张不足"
            viewHolderPrinterItemBinding.ivPage.loadImageRes(R.mipmap.icon_printer_page_red)
            viewHolderPrinterItemBinding.tvPage.setTextColor(Color.parseColor("#FF5F5F"))
        }
    }

    /**
     * 连接按钮显示样式
     */
    private fun showConnectButtonStyle(
        viewHolderPrinterItemBinding: ViewHolderPrinterItemBinding,
        itemData: PrinterInfo
    ) {
        // In state 1 the button stays enabled and the spinner replaces the text; only state 2
        // disables it.
        when (itemData.connectState) {
            // 连接中
            1 -> {
                viewHolderPrinterItemBinding.llConnect.isEnabled = true
                viewHolderPrinterItemBinding.tvConnect.gone()
                viewHolderPrinterItemBinding.pbConnectLoading.visible()
            }

            // 已连接
            2 -> {
                viewHolderPrinterItemBinding.llConnect.isEnabled = false
                viewHolderPrinterItemBinding.tvConnect.text = "已连接"
                viewHolderPrinterItemBinding.tvConnect.visible()
                viewHolderPrinterItemBinding.pbConnectLoading.gone()
            }

            else -> {
                viewHolderPrinterItemBinding.llConnect.isEnabled = true
                viewHolderPrinterItemBinding.tvConnect.text = "连接"
                viewHolderPrinterItemBinding.pbConnectLoading.gone()
                viewHolderPrinterItemBinding.tvConnect.visible()
            }
        }
    }

    abstract fun connect(itemData: PrinterInfo)
    abstract fun editPrinterName(itemData: PrinterInfo)
    /**
     * Ignores a printer whose address is already in the list; a connected printer goes to the top
     * with a full refresh, and any other is appended through the base adapter.
     */
    fun addPrinterInfo(before: PrinterInfo) {
        logD("size ${data.size}--address:${before.address}")
        if (data.find { it.address == before.address } != null) return
        if (before.connectState == 2) {
            data.add(0, before)
            notifyDataSetChanged()
        } else {
            super.addData(before)
        }
    }

    /**
     * Copies only connectState onto the stored item with the same address; the row to redraw comes
     * from the incoming object's position, and a null position refreshes the whole list.
     */
    fun reFreshPrinterInfo(before: PrinterInfo) {
        logD("reFreshPrinterInfo：${before.connectState}")
        val find = data.find { it.address == before.address }
        find?.let {
            find.connectState = before.connectState
        }
        before.position?.let {
            notifyItemChanged(it)
        } ?: let {
            notifyDataSetChanged()
        }
    }

    /**
     * Applies the paper state to the first connected item found, and does nothing if no item is in
     * state 2.
     */
    fun reFreshPrinterPageState(hasPage: Boolean) {
        val find = data.find { it.connectState == 2 }
        find?.let {
            it.hasPage = hasPage
            it.position?.let { position ->
                notifyItemChanged(position)
            } ?: let {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 重置正在连接的按钮状态
     */
    fun resetConnectButtonState() {
        // Only the first item in state 1 is reset to 0, and its row is found by its current index
        // in data rather than by its stored position.
        data.find { it.connectState == 1 }?.let {
            it.connectState = 0
            notifyItemChanged(data.indexOf(it))
        }
    }

    /**
     * 重置已连接的按钮状态
     */
    fun resetConnectedButtonState() {
        // Same as above for the first connected item, which lets a new connection replace the old
        // one on screen.
        data.find { it.connectState == 2 }?.let {
            it.connectState = 0
            notifyItemChanged(data.indexOf(it))
        }
    }

}
