/*
 * Declares an empty class with no members or behaviour.
 */
package com.lorvavik.phone.common.module.teacher.ui.result

class ResultBean
