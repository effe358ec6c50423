// Stand-in for the kathline barcode library: the layer drawn over the preview; nothing is detected, so it draws nothing.
package com.kathline.barcode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GraphicOverlay extends FrameLayout {

    public GraphicOverlay(Context context) {
        super(context);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
