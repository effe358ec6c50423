package com.lorvavik.jx.libmiddle.config

import android.content.Context
import android.content.SharedPreferences
import com.lorvavik.jx.core.utils.AppContext
import org.json.JSONObject

/**
 * Unread marks that outlive the process: the message center's notifications (a count per message type), the new
 * coupon mark and the class-record mark. Kept in the app's SharedPreferences.
 */
object MessageUnreadStore {

    private const val SP_NAME = "message_unread_store"

    private val sp: SharedPreferences
        get() = AppContext.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    /** One message type's unread count, as the message center page takes it. */
    class UnreadItem(var type: String? = null, var unread: Int? = 0)

    object Notification {
        private const val KEY = "notification_unread"

        private fun read(): JSONObject = runCatching { JSONObject(sp.getString(KEY, "{}") ?: "{}") }
            .getOrDefault(JSONObject())

        private fun write(json: JSONObject) {
            sp.edit().putString(KEY, json.toString()).apply()
        }

        /** The unread count of one type, or of all types when type is null. */
        fun existUnread(type: String?): Int {
            val json = read()
            if (type != null) {
                return json.optInt(type, 0)
            }
            var sum = 0
            json.keys().forEach { sum += json.optInt(it, 0) }
            return sum
        }

        /** A message of this type came in. */
        fun addUnread(type: String) {
            val json = read()
            json.put(type, json.optInt(type, 0) + 1)
            write(json)
        }

        /** Every type that has unread messages, with its count. */
        fun handleConvert(): List<UnreadItem> {
            val json = read()
            val list = ArrayList<UnreadItem>()
            json.keys().forEach { list.add(UnreadItem(it, json.optInt(it, 0))) }
            return list
        }

        fun clearUnread(type: String) {
            val json = read()
            json.remove(type)
            write(json)
        }
    }

    object Coupon {
        private const val KEY = "coupon_unread"

        fun getCouponUnread(): Boolean = sp.getBoolean(KEY, false)

        fun markCouponUnread() {
            sp.edit().putBoolean(KEY, true).apply()
        }

        fun clearCouponUnread() {
            sp.edit().putBoolean(KEY, false).apply()
        }
    }

    object ClassRecord {
        private const val KEY = "class_record_unread"

        fun getClassRecordUnread(): Boolean = sp.getBoolean(KEY, false)

        fun markClassRecordUnread() {
            sp.edit().putBoolean(KEY, true).apply()
        }

        fun clearClassRecordUnread() {
            sp.edit().putBoolean(KEY, false).apply()
        }
    }
}
