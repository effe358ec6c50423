/*
 * Builds and shows a bottom sheet of tappable text rows from a list of ItemInfo, followed by a
 * grey gap and a fixed cancel row. show fills a vertical LinearLayout and passes it to
 * BottomPopDialog.show. It then walks the container's TextView children and wires each one by its
 * tag: a null tag marks the cancel row, while an ItemInfo tag routes the click to that item's
 * onClick. Every listener reads and writes the same stored click time, so a handled click on any
 * row blocks clicks on all rows for the next 500 ms.
 */
package com.lorvavik.phone.app.lib.common.window

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.app.lib.common.dialog.BottomPopDialog
import com.lorvavik.phone.common.utils.AndroidUtils
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue
import com.lorvavik.phone.common.widgets.skin.SkinResource

object BottomPopItemMenu {

    /**
     * onClick receives its own ItemInfo and returns whether the menu should close: true dismisses
     * the dialog, false leaves it open.
     */
    class ItemInfo(val text: String, val onClick: (ItemInfo) -> Boolean) {

        /**
         * extra1 to extra5 are not read by this object; they carry caller data that onClick can
         * read from the ItemInfo it is handed.
         */
        var extra1: Any? = null
        var extra2: Any? = null
        var extra3: Any? = null
        var extra4: Any? = null
        var extra5: Any? = null
    }

    fun show(act: Activity, list: List<ItemInfo>, onDismiss: () -> Unit = {}) {

        // A null info yields the cancel row with its fixed label. The view's tag keeps info so the
        // listener loop below can tell the cancel row (null tag) from menu rows. The first flag
        // only switches the background drawable for the top row.
        fun createItem(info: ItemInfo?, first: Boolean, textColor: Int = Color.parseColor("#34343E")): TextView {
            return TextView(act).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(56))
                gravity = Gravity.CENTER
                setBackgroundResource(if (first) R.drawable.lib_common_button_pop_item_menu1 else R.drawable.lib_common_button_pop_item_menu)
                setTextColor(textColor)
                textSize = 16F
                setSingleLine()
                setPadding(AndroidUtils.dp2px(20), 0, AndroidUtils.dp2px(20), 0)
                ellipsize = TextUtils.TruncateAt.END
                text = info?.text ?: "取消"
                tag = info
            }
        }

        val contentContainer = LinearLayout(act).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Each menu row is followed by a 1 dp divider. With two items the children are row, line,
        // row, line, then the 9 dp gap and the cancel row: six views in all.
        list.forEachIndexed { index, value ->
            val item = createItem(value, index == 0)
            contentContainer.addView(item)

            val line = View(act).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(1))
                setBackgroundColor(Color.parseColor("#f5f5f5"))
            }
            contentContainer.addView(line)
        }
        View(act).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(9))
            setBackgroundColor(Color.parseColor("#f5f5f5"))
        }.let {
            contentContainer.addView(it)
        }
        // The cancel row takes the current theme's main colour instead of the default text colour.
        contentContainer.addView(createItem(null, first = false, SkinResource.currentTheme.colorBox.main))

        val dialog = BottomPopDialog.show(contentContainer, act)

        // When show returns null, no dismiss listener is set and onDismiss is not called from
        // here.
        dialog?.setOnDismissListener { onDismiss() }

        val clickInterval = 500

        // The TextView cast skips the plain divider and gap Views, so only rows get listeners.
        for (index in 0 until contentContainer.childCount) {

            (contentContainer.getChildAt(index) as? TextView)?.also { textView ->

                (textView.tag as? ItemInfo).also { item ->
                    // clicks within clickInterval ms of the last handled click are ignored
                    if (item == null) {
                        textView.setOnClickListener {
                            // The stored value falls back to 0 when it is absent or not a Long, so
                            // the first click passes the interval check.
                            var clickTime = "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue("${"_x-X_x-X-x-X-xx_x-XX_x_".hashCode()}__C_L._") as? Long ?: 0L
                            val nowTime = System.currentTimeMillis()
                            if (nowTime - clickTime > clickInterval) {
                                // runCatching swallows any exception from dismiss, so the click
                                // time below is still stored.
                                runCatching {
                                    dialog?.dismiss()
                                }
                                "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue("${"_x-X_x-X-x-X-xx_x-XX_x_".hashCode()}__C_L._", nowTime)
                            }
                        }
                    } else {
                        textView.setOnClickListener {
                            var clickTime = "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue("${"_x-X_x-X-x-X-xx_x-XX_x_".hashCode()}__C_L._") as? Long ?: 0L
                            val nowTime = System.currentTimeMillis()
                            if (nowTime - clickTime > clickInterval) {
                                // The click time is stored whether onClick returns true or false,
                                // so a row that keeps the menu open still starts the 500 ms block.
                                if (item.onClick(item)) {
                                    runCatching {
                                        dialog?.dismiss()
                                    }
                                }
                                "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue("${"_x-X_x-X-x-X-xx_x-XX_x_".hashCode()}__C_L._", nowTime)
                            }
                        }
                    }
                }
            }
        }
    }
}
