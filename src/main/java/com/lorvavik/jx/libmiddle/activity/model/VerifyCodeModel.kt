/*
 * Holds only a nullable emsg string; VerifyCodeModel creates one during construction.
 */
package com.lorvavik.jx.libmiddle.activity.model

class VerifyCodeModel : IVerifyCode {
    private val TAG = "IVerifyCode"
    var emsg: String? = null
}
