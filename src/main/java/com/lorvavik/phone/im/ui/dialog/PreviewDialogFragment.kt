/*
 * Shows a full-screen preview of one image URI passed through the arguments Bundle and reports the
 * user's choice through previewCallback. Once the activity is created, Glide loads the URI into
 * iv_preview; tv_make reports the URI and tv_remake reports null.
 */
package com.lorvavik.phone.im.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.lorvavik.phone.im.ui.R

class PreviewDialogFragment :  BaseDialogFragment() {

    companion object {
        fun newInstance(imageUri: String ): PreviewDialogFragment {
            return PreviewDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("imageUri", imageUri)
                }
            }
        }
    }

    /**
     * Set by the caller; while null, taps on either text do nothing.
     */
    var previewCallback: ((String?) ->Unit)? =null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?
        , savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialogi_fragment_preview, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing argument gives null, so tv_make then reports null just as tv_remake does.
        val imageUri = arguments?.getString("imageUri")
        context?.let { Glide.with(it).load(imageUri).into(view!!.findViewById<AppCompatImageView>(R.id.iv_preview)) }
        view!!.findViewById<AppCompatTextView>(R.id.tv_make)?.setOnClickListener { previewCallback?.invoke(imageUri)}
        view!!.findViewById<AppCompatTextView>(R.id.tv_remake)?.setOnClickListener { previewCallback?.invoke(null)}
    }
}
