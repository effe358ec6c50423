/*
 * Declares an empty class with no members or behavior.
 */
package com.lorvavik.phone.common.module.demo.utils

class Utils
