/*
 * Declares an empty class with no members, state or behavior.
 */
package com.lorvavik.phone.common.module.account.ui.result

class ResultBean
