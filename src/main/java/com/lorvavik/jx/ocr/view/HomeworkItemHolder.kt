/*
 * Holds one homework row view; HomeworkAdapter does all the binding.
 */
package com.lorvavik.jx.ocr.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class HomeworkItemHolder(view:View) :RecyclerView.ViewHolder(view)
