/*
 * Creates a new loading indicator for a given activity.
 */
package com.lorvavik.phone.bridge

import android.app.Activity

interface ILoadingFactory {
    fun newLoading(activity: Activity): ILoading
}
