/*
 * Pairs a url with a span range and colour, open for subclassing.
 */
package com.lorvavik.jx.libmiddle.common.entity

open class TextSpanEntity(url:String,val startIndex:Int,val endIndex:Int,val spanColor:Int){
    val url:String? = url
}
