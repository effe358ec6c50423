/*
 * Holds one history row view; CardAdapter and ExamAdapter bind it.
 */
package com.lorvavik.jx.ocr.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ItemHolder(view: View) : RecyclerView.ViewHolder(view)
