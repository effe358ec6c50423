/*
 * Looks up the app name in string resources and substitutes it for a placeholder in text.
 */
package com.lorvavik.jx.libmiddle.constants

import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.R

object AppNameMgr {
    fun getAppName():String{
        return AppContext.getContext().resources.getString(R.string.app_name2)
    }

    fun formatString(placeHolder:String,str:String):String{
        // Case-sensitive; every occurrence of the placeholder is replaced.
        return str.replace(placeHolder,getAppName(),false)
    }

}
