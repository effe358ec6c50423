/*
 * Shows a dialog that steps through five example images, with a skip link and a next button. The
 * image list is built lazily. One iterator over it is created in onActivityCreated and shared by
 * the first image and every next-button tap, so the dialog's progress lives only in that closure.
 * A guide section is shown or hidden by the "visible" argument from newInstance, or later by
 * setOcrJkVisible.
 */
package com.lorvavik.jx.ocr.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.view.entry.BaseDialogFragment
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2
import com.lorvavik.phone.common.bridge.internal.setVisibleOrGone
import com.lorvavik.phone.common.bridge.internal.value

class ExamplesDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * Stores the flag under the "visible" key, which onActivityCreated reads back.
         */
        fun newInstance(rightTipV: Boolean): ExamplesDialogFragment {
            val fragment = ExamplesDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("visible", rightTipV)
            fragment.arguments = bundle
            return fragment
        }
    }

    //演示图片资源
    private val exampleResources: ArrayList<Int> by lazy {
        arrayListOf<Int>().apply {
            this.add(R.drawable.example_one)
            this.add(R.drawable.example_two)
            this.add(R.drawable.example_three)
            this.add(R.drawable.example_four)
            this.add(R.drawable.example_five)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_examples, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val ocrJkGuideEdit = view?.findViewById<LinearLayout>(R.id.ocr_jk_guide_edit)
        if (null != ocrJkGuideEdit) {
            val rightTipV = arguments?.getBoolean("visible").value()
            ocrJkGuideEdit.setVisibleOrGone(rightTipV)
        }
        view?.findViewById<LinearLayout>(R.id.ll_skip)?.setOnClickListener2 {
            dismiss()
        }
        // The first next() always succeeds because the list holds five entries; it shows
        // example_one and leaves four for the taps.
        val iterator = exampleResources.iterator()
        view?.findViewById<AppCompatImageView>(R.id.iv_example_anim)?.setBackgroundResource(iterator.next())
        // Trace: taps one to four load examples two to five through Glide. After the fourth tap
        // hasNext is false, so the label changes. The fifth tap finds nothing left and dismisses
        // the dialog.
        view?.findViewById<AppCompatTextView>(R.id.tv_next)?.setOnClickListener2 {
            if (iterator.hasNext()) {
                val nextRes = iterator.next()
                Glide.with(this)
                    .load(nextRes)
                    .placeholder(nextRes)
                    .into(view?.findViewById<AppCompatImageView>(R.id.iv_example_anim)!!)
            } else {
                dismiss()
            }

            // This check runs after loading, so the label changes while the last image is showing,
            // not on the tap that dismisses.
            if (!iterator.hasNext()) {
                view?.findViewById<TextView>(R.id.tv_next)?.text = "学会了"
            }
        }
    }

    /**
     * Does nothing while the view does not exist, so the newInstance argument still sets the
     * initial state.
     */
    fun setOcrJkVisible(isVisible: Boolean) {
        val ocrJkGuideEdit = view?.findViewById<LinearLayout>(R.id.ocr_jk_guide_edit)
        if (null != ocrJkGuideEdit) {
            ocrJkGuideEdit.setVisibleOrGone(isVisible)
        }
    }
}
