/*
 * Lets any view model expose its typed repository.
 */
package com.lorvavik.phone.common.android_mvvm

interface IViewModel<R : IRepository> {
    val repository: R
}
