/*
 * Creates a loading indicator bound to the given Activity.
 */
package com.lorvavik.magic.sdk

import android.app.Activity

interface ILoadingFactory {
    fun newLoading(activity: Activity): ILoading
}
