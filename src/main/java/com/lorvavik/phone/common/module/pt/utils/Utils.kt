/*
 * Declares an empty class that holds no members or behaviour.
 */
package com.lorvavik.phone.common.module.pt.utils

class Utils
