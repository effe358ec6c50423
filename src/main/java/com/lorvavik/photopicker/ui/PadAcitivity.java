/*
 * Tablet version of the picker screen. It adds only a log line after the shared setup.
 */
package com.lorvavik.photopicker.ui;

import android.os.Bundle;
import android.util.Log;

public class PadAcitivity extends PickerProxyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("PickerPic", "PadActivity....on Create");
    }
}
