/*
 * Two-way contract for paged lists. The view asks the presenter for the first or next page, and
 * the presenter answers through a success callback with the data and a no-more flag, or through an
 * error callback.
 */
package com.lorvavik.jx.libmiddle.base

import android.content.Context

interface IListContract {
    interface IPresenter {
        /**
         * 获取第一页列表
         */
        fun getFirstPageList(vararg param: Any)

        /**
         * 获取下一页列表
         */
        fun loadMoreList(vararg param: Any)
    }

    interface IView<T> {
        fun getContext(): Context?

        fun listFirstPageSuccess(datas: List<T>?, noMore: Boolean, vararg ext: Any)

        fun listFirstPageError(vararg ext: Any)

        fun listMoreSuccess(datas: List<T>?, noMore: Boolean, vararg ext: Any)

        fun listMoreError(vararg ext: Any)
    }
}
