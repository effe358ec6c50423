/*
 * Callback that receives the edit text's content after every change.
 */
package com.lorvavik.jx.libmiddle.common.widget.clearedit;

import android.text.Editable;

public interface TextChangedLinster {
    public void textChanged(Editable editable);
}
