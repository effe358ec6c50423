/*
 * Results are split into first page versus next page and success versus failure. Page callbacks
 * carry a list of ObserMainListResp.Data, and error callbacks carry a message that may be null.
 */
package com.lorvavik.jx.observatory.ui

import com.lorvavik.jx.observatory.entity.ObserMainListResp

/**
 * What ObserPresenter tells the screen about the pages of the main list.
 */
interface ObserLogicView {
    fun onFirstPageLoaded(newList: List<ObserMainListResp.Data>)
    fun onNextPageLoaded(newList: List<ObserMainListResp.Data>)
    fun onFirstPageLoadedError(errorMsg: String?)
    fun onNextPageLoadedError(errorMsg: String?)
}
