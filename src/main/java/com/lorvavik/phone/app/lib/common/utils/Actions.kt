/*
 * Holds two string keys that name scan actions for binding a child, one per form.
 */
package com.lorvavik.phone.app.lib.common.utils

object Actions {
    const val SCAN_ACTION_BIND_CHILD_IN_FORM_JOIN_GROUP = "SCAN_ACTION_BIND_CHILD_IN_FORM_JOIN_GROUP"
    const val SCAN_ACTION_BIND_CHILD_IN_FORM_BIND_DEVICE = "SCAN_ACTION_BIND_CHILD_IN_FORM_BIND_DEVICE"
}
