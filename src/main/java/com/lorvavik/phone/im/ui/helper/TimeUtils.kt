/*
 * Turns a Date into a short display label relative to the device's current time, with a chat
 * variant that adds a "yesterday" label, weekday names and the time of day. getTimeStringAutoShort
 * reads the year, month and day of now and of the source date in the default time zone. It then
 * picks a pattern and hands formatting to getTimeString. An exception in either method yields an
 * empty string.
 */
package com.lorvavik.phone.im.ui.helper

import android.util.Log

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

object TimeUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because that field runs from 1 for Sunday to 7
     * for Saturday.
     */
    private val weekday = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /**
     * 按指定格式格式化日期，出错时返回空串
     * @param dt  日期
     * @param pattern  格式
     */
    private fun getTimeString(dt: Date, pattern: String): String {
        try {
            // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException, which the
            // catch turns into an empty string.
            val sdf = SimpleDateFormat(pattern)
            sdf.timeZone = TimeZone.getDefault()
            return sdf.format(dt)
        } catch (e: Exception) {
            return ""
        }

    }

    /**
     * 生成简短的时间显示文本
     *
     * @param srcDate  日期
     * @param isIMChatting  是否用于聊天界面
     */
    fun getTimeStringAutoShort(srcDate: Date, isIMChatting: Boolean = false): String {

        try {
            var str = ""
            val current = GregorianCalendar()
            val currentTime = Date()
            current.time = currentTime

            val current_year = current.get(Calendar.YEAR)
            val current_month = current.get(Calendar.MONTH) + 1
            val current_day = current.get(Calendar.DAY_OF_MONTH)

            val srcCal = GregorianCalendar()
            srcCal.time = srcDate
            val srcYear = srcCal.get(Calendar.YEAR)
            val srcMonth = srcCal.get(Calendar.MONTH) + 1
            val srcDay = srcCal.get(Calendar.DAY_OF_MONTH)

            // The leading space lets this time be appended directly after a date or a day label.
            val srcTime = " ${getTimeString(srcDate, "HH:mm")}"

            // Only dates in the current calendar year reach the relative labels; every other year
            // takes the full-date branch.
            if (current_year == srcYear) {
                // Milliseconds from srcDate to now; it is negative for a future date, which then
                // always passes the under-a-week test below.
                val diff = (current.timeInMillis - srcCal.timeInMillis)

                //同一天
                if (current_month == srcMonth && current_day == srcDay) {
                    str = getTimeString(srcDate, "HH:mm")
                } else {
                    if (isIMChatting) {
                        //昨天
                        val yesterday = GregorianCalendar()
                        // Yesterday is taken from a fresh calendar set to now, and only its month
                        // and day are compared because the year has already matched.
                        yesterday.add(Calendar.DAY_OF_MONTH, -1)
                        if (srcMonth == yesterday.get(Calendar.MONTH) + 1 && srcDay == yesterday.get(Calendar.DAY_OF_MONTH)) {
                            str = "昨天$srcTime"
                        } else if ((diff / (1000 * 60 * 60)).toInt() < 24 * 7) {
                            val dayOfWeek = srcCal.get(Calendar.DAY_OF_WEEK)
                            str = weekday[dayOfWeek - 1] + srcTime
                        } else {
                            str = getTimeString(srcDate, "yyyy/M/d") + srcTime
                        }
                    } else {
                        // Outside chat, other days of this year show only a zero-padded month and
                        // day, for example "03/07".
                        str = getTimeString(srcDate, "MM/dd")
                    }

                }
            } else {
                str = if (isIMChatting) {
                    // In chat, other years show an unpadded date and the time, for example
                    // "2021/3/7 09:05".
                    getTimeString(srcDate, "yyyy/M/d") + srcTime
                } else {
                    getTimeString(srcDate, "yyyy/M/d")
                }
            }
            return str
        } catch (e: Exception) {
            // The error is logged, and the caller gets an empty string instead of an exception.
            Log.e("TimeUtils", "计算出错---" + e.message)
            return ""
        }

    }
}
