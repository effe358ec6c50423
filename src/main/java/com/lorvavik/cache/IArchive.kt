/*
 * A cached value that can be read, written and observed as LiveData; being sealed, it is
 * implemented only within this module and package.
 */
package com.lorvavik.cache

import androidx.lifecycle.LiveData

sealed interface IArchive<T> {

    val observable: LiveData<T>

    var value: T

}
