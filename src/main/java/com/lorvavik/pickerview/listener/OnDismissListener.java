/*
 * Single-method callback whose onDismiss receives an untyped Object.
 */
package com.lorvavik.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
