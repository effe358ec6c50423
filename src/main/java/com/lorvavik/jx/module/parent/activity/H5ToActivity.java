/*
 * An activity that does only the base AppCompatActivity setup on creation.
 */
package com.lorvavik.jx.module.parent.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class H5ToActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No content view is set afterwards.
        super.onCreate(savedInstanceState);
    }
}
