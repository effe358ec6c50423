/*
 * Plain view holder that wraps the given view, with no binding.
 */
package com.lorvavik.jx.ocr.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class NoMoreHolder(view: View) : RecyclerView.ViewHolder(view)
