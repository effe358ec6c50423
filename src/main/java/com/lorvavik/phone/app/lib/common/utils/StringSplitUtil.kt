/*
 * Text helpers that split "--"-delimited messages, estimate whether text overflows a line budget
 * and ellipsize it, and cut strings to a width where chinese-pattern characters count double.
 * toggleEllipsize reports its result through lineCalcuteCallBack, and getCalcuteList gathers that
 * callback's two values into a list.
 */
package com.lorvavik.phone.app.lib.common.utils

import android.text.TextPaint
import android.text.TextUtils
import android.widget.TextView

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.utils.AndroidUtils

object StringSplitUtil {
    var chinese = "[\u0391-\uffe5]"
    interface lineCalcuteCallBack {
        fun callBack(ellip: String, ellipText: String)
    }

    /**
     * The numeric arguments are parsed from strings here, so a non-numeric value throws. The
     * returned list holds the flag ("1" when truncated, "0" when not) followed by the text.
     */
    fun getCalcuteList(
        width: String,
        content: String,
        fontsize: String,
        linecount: String
    ): ArrayList<String> {
        val mStringlist = ArrayList<String>()
        toggleEllipsize(
            content, "展开", width.toFloat(), fontsize.toInt(), linecount.toInt(),
            object : lineCalcuteCallBack {
                override fun callBack(ellip: String, ellipText: String) {
                    mStringlist.add(ellip)
                    mStringlist.add(ellipText)
                }
            }
        )
        return mStringlist
    }

    /**
     * Returns the third "--" segment: "a--b--c" gives "c". "a--b" has only two segments, so the
     * index fails and the catch returns "". Empty input gets the fixed fallback text.
     */
    fun getMsgContent(emsg: String): String {
        var emsg = emsg
        if (emsg.length == 0) {
            emsg = "网络不给力"
        } else {
            try {
                if (emsg.contains("--")) {
                    val os: Array<String> =
                        Regex("--").split(emsg, 0).toTypedArray()
                    emsg = os[2]
                }
            } catch (e: java.lang.Exception) {
                emsg = ""
            }
        }
        return emsg
    }

    /**
     * Works like getMsgContent but returns the second segment, so "a--b--c" gives "b".
     */
    fun splitString(str: String): String {
        var str = str
        if (str.length == 0) {
            str = "网络不给力"
        } else {
            try {
                if (str.contains("--")) {
                    val os = Regex("--").split(str, 0).toTypedArray()
                    str = os[1]
                }
            } catch (e: Exception) {
                str = ""
            }
        }
        return str
    }

    fun toggleEllipsize(
        originText: String,
        endText: String,
        width: Float,
        textSize: Int,
        maxLines: Int,
        listener: lineCalcuteCallBack
    ) {
        val ss = arrayOf("")
        if (TextUtils.isEmpty(originText)) {
            listener.callBack("0", "")
        }
        val view = TextView(applicationGlobal)
        view.setTextSize(textSize.toFloat())
        val paint: TextPaint = view.paint

        //超出限制
        if (AndroidUtils.dp2px(textSize) * originText.length > AndroidUtils.dp2px(width.toInt()) * maxLines) {
            val contentPaddingWidth =
                AndroidUtils.dp2px(textSize) * endText.length
            ss[0] =
                TextUtils.ellipsize(
                    originText,
                    paint,
                    (AndroidUtils.dp2px(width.toInt()) * maxLines) - contentPaddingWidth.toFloat(),
                    TextUtils.TruncateAt.END
                ).toString()
            listener.callBack("1", ss[0])
        } else {
            listener.callBack("0", originText)
        }
    }

    fun logString(`object`: Any?): String {
        if (`object` != null) {
            val s = `object`.toString()
            if (s != null) {
                return s
            }
        }
        return "null"
    }

    /**
     * Characters that match chinese count 2 and all others count 1. Once the count passes length,
     * the last kept character is dropped and "..." is added. For example, "ab中" with length 3
     * counts 1, 2, 4, keeps "ab" and returns "a...".
     */
    fun getInterceptedStr(value: String, length: Int): String {
        var valueLength = 0
        var result = ""
        for (i in value.indices) {
            val current: String = value.substring(i, i + 1)
            valueLength += if (Regex(chinese).matches(current)) {
                2
            } else {
                1
            }
            if (valueLength > length) {
                break
            } else {
                result += current
            }
        }
        return if (valueLength > length) {
            result.subSequence(0, result.length - 1).toString() + "..."
        } else result
    }

}
