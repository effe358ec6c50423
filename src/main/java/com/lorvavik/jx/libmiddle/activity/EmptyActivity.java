/*
 * An activity that finishes itself right after the base class's creation step, so it shows no
 * content.
 */
package com.lorvavik.jx.libmiddle.activity;

import android.os.Bundle;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;

public class EmptyActivity extends OkayBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
