/*
 * Declares an empty Utils class with no members or behaviour.
 */
package com.lorvavik.phone.common.module.main.utils

class Utils
