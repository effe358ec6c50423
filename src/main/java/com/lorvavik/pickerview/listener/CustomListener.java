/*
 * Single-method callback that is handed a View through customLayout.
 */
package com.lorvavik.pickerview.listener;

import android.view.View;

/**
 * 自定义布局接口:主要为了获取到pickerView内部的View
 */
public interface CustomListener {
    void customLayout(View v);
}
