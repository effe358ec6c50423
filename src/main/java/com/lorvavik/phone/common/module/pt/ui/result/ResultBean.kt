/*
 * Declares an empty class with no members, fields or behaviour.
 */
package com.lorvavik.phone.common.module.pt.ui.result

class ResultBean
