/*
 * Wires a collapsed comment bar and a full-size editing overlay into two containers of an activity
 * and switches between them. attach must run first: it creates the views, fetches the
 * InputMethodManager used for keyboard calls and links the two views. Once linked, typed text
 * shows as a draft in the bar and a tap on the draft reopens the editor. openEdit hides the bar
 * and shows the editor with the keyboard; closeEdit does the reverse.
 */
package com.lorvavik.jx.module.parent.widget

import android.content.Context
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import com.lorvavik.ui.resouces.skin.SkinContext

class CommentImeLayoutHelper(val activity: OkayBaseActivity) {

    private val commentImeStowLayout: CommentImeStowLayout by lazy {
        CommentImeStowLayout(activity)
    }
    private val commentImeEditLayout: CommentImeEditLayout by lazy {
        CommentImeEditLayout(activity)
    }
    /**
     * This is assigned only in attach. Before that, openEdit fails, and so does keyboard hiding
     * whenever a view has focus.
     */
    private lateinit var inputMethodManager: InputMethodManager

    fun attach(
        showOpenMoreButton: Boolean = true,
        count: String? = null,
        editLayoutContainer: ViewGroup,
        stowLayoutContainer: ViewGroup,
    ) {
        inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Adding the same lazy views again in a second attach would fail, since ViewGroup.addView
        // rejects a child that already has a parent.
        stowLayoutContainer.addView(
            commentImeStowLayout, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, SkinContext.dp2px(54)
            )
        )

        editLayoutContainer.addView(
            commentImeEditLayout, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // initView runs after inputMethodManager is assigned because hideKeyBoard uses it.
        initView()
        init(showOpenMoreButton, count)
        initListener()
    }

    private fun initView() {
        hideKeyBoard()
        commentImeEditLayout.reset()
        commentImeStowLayout.reset()
        commentImeEditLayout.hide()
        commentImeStowLayout.show()
    }

    private fun init(showOpenMoreButton: Boolean, count: String?) {
        showOpenMoreButton(showOpenMoreButton)
        updateCommentCount(count)
    }

    private fun hideKeyBoard() {
        // No hide request is made when no view has focus. The window's declared soft-input mode
        // only sets the keyboard's state on entering the screen, so it does not decide this.
        if (activity.currentFocus != null)
            inputMethodManager.hideSoftInputFromWindow(
                activity.currentFocus!!.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
    }

    private fun initListener() {

        commentImeEditLayout.onContentChange {
            commentImeStowLayout.setDraft(it)
        }

        commentImeStowLayout.onDraftClick {
            openEdit()
        }

        // Only taps outside the edit layout's bottom container reach this listener, because that
        // container consumes its own clicks.
        commentImeEditLayout.setOnClickListener {
            closeEdit()
        }
    }

    /**
     * 是否显示更多评论
     */
    private fun showOpenMoreButton(showOpenMoreButton: Boolean) {
        commentImeStowLayout.showOpenMoreButton(showOpenMoreButton)
    }


    private fun updateCommentCount(count: String?) {
        commentImeStowLayout.setCommentCount(count)
    }

    fun onSentComment(block: (Boolean, String) -> Unit) {
        commentImeEditLayout.onSentComment {
            // The content and the public flag are read when send is tapped, not when the text
            // changed.
            val content =
                commentImeEditLayout.getCommentContent()
            block(commentImeEditLayout.isPublic, content)
        }
    }

    fun reset() {
        initView()
    }


    fun onOpenMoreComment(block: () -> Unit) {
        commentImeStowLayout.onOpenMoreComment {
            // The flag is true only while the count badge is visible. With no comments, a tap on
            // the entry opens the editor instead.
            if (it) {
                block()
            }else{
                openEdit()
            }
        }

    }

    fun openEdit() {
        commentImeStowLayout.hide()
        commentImeEditLayout.show(inputMethodManager)
    }

    fun closeEdit() {
        hideKeyBoard()
        commentImeEditLayout.hide()
        commentImeStowLayout.show()
    }

    fun updateBottomMargin(keyBoardHeight: Int) {
        commentImeEditLayout.updateBottomMargin(keyBoardHeight)
    }
}
