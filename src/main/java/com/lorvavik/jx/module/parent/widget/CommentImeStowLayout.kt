/*
 * Collapsed comment bar showing a draft preview, an entry icon and a comment count badge; it
 * forwards taps to callbacks set by CommentImeLayoutHelper. The badge's visibility doubles as
 * state: setCommentCount hides it for a missing or non-positive count. canOpenMoreComment reads
 * that visibility to tell the helper whether more comments can be opened.
 */
package com.lorvavik.jx.module.parent.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvavik.jx.module.parent.R
import com.lorvavik.ui.resouces.skin.SkinResource

class CommentImeStowLayout : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        if (layoutParams == null) {
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
        }
        LayoutInflater.from(context).inflate(R.layout.layout_comment_ime_stow, this)

        setBackgroundColor(Color.WHITE)
    }

    fun setDraft(content: String?) {
        if (content == null || content.isEmpty()) {
            findViewById<TextView>(R.id.tv_comment_draft)!!.apply {
                text = null
            }
            return
        }


        // The span covers indices 0 to 4, which is exactly the four-character 【草稿】 prefix. Only
        // the label takes the skin color, and the draft text keeps the default color.
        val ssb = SpannableString("【草稿】$content")
        val span = ForegroundColorSpan(
            SkinResource.getColor(R.string.skin_c1)
        )
        ssb.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tv_comment_draft)!!.apply {
            text = ssb
        }
    }

    fun setCommentCount(count: String?) {
        // toIntOrNull turns null, blank or non-numeric text into null, which hides the badge just
        // as zero or a negative count does.
        val countNum = count?.toIntOrNull()
        if (countNum == null || countNum <= 0) {
            findViewById<CommentBubbleTextView>(R.id.tv_comment_count)!!.apply {
                text = null
                visibility = View.GONE
            }
        } else {
            findViewById<CommentBubbleTextView>(R.id.tv_comment_count)!!.apply {
                // "150" shows "99+", drawn as a bar since it has three characters, and "7" shows
                // "7" in a circle. "007" parses to 7 but still shows the original "007".
                if (countNum > 99) {
                    text = "99+"
                } else {
                    text = count
                }
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only the draft is cleared; the count badge and entry icon keep their state.
     */
    fun reset() {
        findViewById<TextView>(R.id.tv_comment_draft)!!.text = null
    }

    fun onDraftClick(block: () -> Unit) {
        findViewById<TextView>(R.id.tv_comment_draft)!!.setOnClickListener {
            block()
        }
    }


    /**
     * The entry icon and the badge both report the same flag, computed at the moment of the tap.
     */
    fun onOpenMoreComment(block: (Boolean) -> Unit) {
        findViewById<ImageView>(R.id.iv_comment_entry)!!.setOnClickListener {
            block(canOpenMoreComment())
        }

        findViewById<CommentBubbleTextView>(R.id.tv_comment_count)!!.setOnClickListener {
            block(canOpenMoreComment())
        }
    }

    fun hide() {
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun showOpenMoreButton(showOpenMoreButton: Boolean) {
        findViewById<ImageView>(R.id.iv_comment_entry)!!.apply {
            visibility = if (showOpenMoreButton) View.VISIBLE else View.GONE
        }
    }

    private fun canOpenMoreComment() = findViewById<CommentBubbleTextView>(R.id.tv_comment_count)!!.let {
        it.visibility != View.GONE
    }
}
