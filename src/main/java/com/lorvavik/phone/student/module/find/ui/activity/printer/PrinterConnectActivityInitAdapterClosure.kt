/*
 * Connects the printer list's item actions to the owning PrinterConnectActivity. A connect tap
 * records the item in the view model's connectPrinter, then starts the connection by address. A
 * rename tap opens an edit dialog prefilled with the cached name; saving non-empty text writes the
 * cache, updates the item and refreshes its row.
 */
package com.lorvavik.phone.student.module.find.ui.activity.printer

import com.lorvavik.phone.app.lib.common.dialog.OkayEditDialogInfo
import com.lorvavik.phone.app.lib.common.dialog.okayDialog
import com.lorvavik.phone.student.module.find.adapter.PrintersAdapter
import com.lorvavik.phone.student.module.find.data.bean.PrinterInfo
import com.lorvavik.phone.student.module.find.data.local.PrinterCache

/**
 * 打印机连接适配器
 */
class PrinterConnectActivityInitAdapterClosure(private val activity:PrinterConnectActivity):PrintersAdapter() {

    override fun connect(itemData: PrinterInfo) {
        // The whole item is stored first; connect itself receives only the address.
        activity.viewModel.connectPrinter.value = itemData
        activity.viewModel.connect(itemData.address)
    }

    override fun editPrinterName(itemData: PrinterInfo) {
        val oldName = PrinterCache.getNameArchive(itemData.address).value

        okayDialog.showEditDialog(
            OkayEditDialogInfo(
                activity,
                "修改打印机昵称",
                "最多可输入20个字符",
                "取消",
                "保存",
                {
                    it.dismiss()
                    activity.binding.root.run {
                        activity.hideKeyboard(this)
                    }
                },
                { text, dialog ->
                    if (text.isEmpty()) {
                        // Empty text leaves the dialog open and changes nothing.
                        return@OkayEditDialogInfo
                    }

                    dialog.dismiss()
                    PrinterCache.setNameArchive(itemData.address, text)

                    // The model field holds the nickname shown for this item.
                    itemData.model = text

                    reFreshPrinterInfo(itemData)

                }, oldName
            )
        )
    }
}
