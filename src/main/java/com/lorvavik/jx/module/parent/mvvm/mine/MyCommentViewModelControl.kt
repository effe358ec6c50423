/*
 * Declares the two loading operations the comment-list screen may call on its view model.
 */
package com.lorvavik.jx.module.parent.mvvm.mine

interface MyCommentViewModelControl {

    interface IViewModel {
        fun loadFirstPageCommentList()
        fun loadMoreCommentList()
    }

}
