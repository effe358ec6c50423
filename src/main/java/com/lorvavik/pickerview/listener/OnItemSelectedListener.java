package com.lorvavik.pickerview.listener;

/**
 * Listener for item selection
 */
public interface OnItemSelectedListener {
    /**
     * Called with the index of the newly selected item.
     */
    void onItemSelected(int index);
}
