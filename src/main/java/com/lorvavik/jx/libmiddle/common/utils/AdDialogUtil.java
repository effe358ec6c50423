/*
 * Builds the advert dialog in code: a vertical layout with the picture at three quarters of the
 * screen width, its height following the image's aspect through adjustViewBounds, and a system
 * close icon 20 dp below it. Glide loads the picture from picUrl. The dialog cannot be cancelled
 * by back or an outside tap, so only its two views close it, and each dismisses before calling its
 * optional listener. It returns the shown dialog, or null without a context.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

/**
 * The centred advert dialog: the advert's picture, and a close button under it. A click on the picture closes the
 * dialog and goes to the viewClick; the close button closes it and goes to the closeClick.
 */
public class AdDialogUtil {

    public interface DialogViewClick {
        void onClick(View view);
    }

    public interface DialogCloseClick {
        void onClick(View view);
    }

    public static Dialog showAdDialog(Context context, String picUrl, final DialogViewClick viewClick,
                                      final DialogCloseClick closeClick) {
        if (context == null) {
            return null;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView picture = new ImageView(context);
        picture.setAdjustViewBounds(true);
        // For example, a 1080-pixel-wide screen gives 810 pixels; integer division drops any
        // fraction.
        int width = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        root.addView(picture, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        Glide.with(context).load(picUrl).into(picture);
        picture.setOnClickListener(v -> {
            // Dismissed first, so the callback runs with the dialog already closing.
            dialog.dismiss();
            if (viewClick != null) {
                viewClick.onClick(v);
            }
        });

        ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.topMargin = ScreenUtils.dp2px(20);
        root.addView(close, closeParams);
        close.setOnClickListener(v -> {
            dialog.dismiss();
            if (closeClick != null) {
                closeClick.onClick(v);
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background hides the dialog's default frame, leaving only the
            // picture and the close icon visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Shown here; the caller gets the dialog back only to dismiss it or keep a handle to it.
        dialog.show();
        return dialog;
    }
}
