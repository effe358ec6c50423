/*
 * Declares a provider component that receives an Android Context through init.
 */
package com.lorvavik.android.okrouter.template;

import android.content.Context;

/**
 * Basic provider.
 */
public interface IProvider {
    void init(Context context);
}
