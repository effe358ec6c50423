/*
 * Declares an empty class with no members or behavior.
 */
package com.lorvavik.phone.teacher.module.mine

class ShareConfiguration
