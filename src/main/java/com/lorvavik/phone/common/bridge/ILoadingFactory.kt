/*
 * Creates a loading indicator for the given Activity.
 */
package com.lorvavik.phone.common.bridge

import android.app.Activity

interface ILoadingFactory {
    fun newLoading(activity: Activity): ILoading
}
