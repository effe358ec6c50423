/*
 * Declares an empty class that holds no members or state.
 */
package com.lorvavik.phone.common.module.parent.utils

class Utils {
}
