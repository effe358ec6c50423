/*
 * A singleton object with no members, so it holds no state or behaviour.
 */
package com.lorvavik.phone.common.scan.init

object ScanInit
