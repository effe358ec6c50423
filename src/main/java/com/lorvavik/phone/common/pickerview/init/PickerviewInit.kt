/*
 * Declares an empty singleton object with no state or members.
 */
package com.lorvavik.phone.common.pickerview.init

object PickerviewInit
