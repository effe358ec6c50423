/*
 * Empty interface with no members, implemented by VerifyCodeModel.
 */
package com.lorvavik.jx.libmiddle.activity.model

interface IVerifyCode {

}
