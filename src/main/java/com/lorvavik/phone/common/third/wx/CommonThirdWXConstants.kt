/*
 * Declares an empty class with no members or behavior.
 */
package com.lorvavik.phone.common.third.wx

class CommonThirdWXConstants
