/*
 * Wraps the view tree of the lib_common_remindialog_receive_vip_webview layout in an object with
 * five typed child fields. Unlike the other dialog bindings, its root and children use stock
 * RelativeLayout and ImageView types rather than OK-prefixed ones. The inflate overloads create
 * the tree and hand its root to bind, which finds each child by id or throws for the first one
 * missing.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;
import com.tencent.smtt.sdk.WebView;

public final class LibCommonRemindialogReceiveVipWebviewBinding implements ViewBinding {
    /**
     * Private root typed as a plain RelativeLayout, returned by getRoot; bind fills it by casting
     * its argument.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivPicture;

    @NonNull
    public final ImageView ivReceiveVipClose;

    @NonNull
    public final RelativeLayout rlReceiveVip;

    /**
     * Despite its st prefix, this is an ImageView, and the st_center element in this layout must
     * be one.
     */
    @NonNull
    public final ImageView stCenter;

    /**
     * A WebView from the imported com.tencent.smtt.sdk package, looked up by id wb_agree_content.
     */
    @NonNull
    public final WebView wbAgreeContent;

    private LibCommonRemindialogReceiveVipWebviewBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivPicture, @NonNull ImageView ivReceiveVipClose,
            @NonNull RelativeLayout rlReceiveVip, @NonNull ImageView stCenter,
            @NonNull WebView wbAgreeContent) {
        this.rootView = rootView;
        this.ivPicture = ivPicture;
        this.ivReceiveVipClose = ivReceiveVipClose;
        this.rlReceiveVip = rlReceiveVip;
        this.stCenter = stCenter;
        this.wbAgreeContent = wbAgreeContent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibCommonRemindialogReceiveVipWebviewBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Parentless variant: the root's layout_ attributes are dropped and the view is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LibCommonRemindialogReceiveVipWebviewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching. addView below attaches only when asked, so a true
        // flag needs a non-null parent.
        View root = inflater.inflate(R.layout.lib_common_remindialog_receive_vip_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibCommonRemindialogReceiveVipWebviewBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup for the error message.
        int id;
        // The first null lookup breaks to the throw. For example, a missing rl_receive_vip leaves
        // id equal to R.id.rl_receive_vip after the two image lookups succeeded.
        missingId: {
            id = R.id.iv_picture;
            ImageView ivPicture = rootView.findViewById(id);
            if (ivPicture == null) {
                break missingId;
            }

            id = R.id.iv_receive_vip_close;
            ImageView ivReceiveVipClose = rootView.findViewById(id);
            if (ivReceiveVipClose == null) {
                break missingId;
            }

            id = R.id.rl_receive_vip;
            RelativeLayout rlReceiveVip = rootView.findViewById(id);
            if (rlReceiveVip == null) {
                break missingId;
            }

            id = R.id.st_center;
            ImageView stCenter = rootView.findViewById(id);
            if (stCenter == null) {
                break missingId;
            }

            id = R.id.wb_agree_content;
            WebView wbAgreeContent = rootView.findViewById(id);
            if (wbAgreeContent == null) {
                break missingId;
            }

            // Reached only when all five children exist; the cast fails if the root is not a
            // RelativeLayout.
            return new LibCommonRemindialogReceiveVipWebviewBinding((RelativeLayout) rootView,
                    ivPicture, ivReceiveVipClose, rlReceiveVip, stCenter, wbAgreeContent);
        }
        // Resolves the missing id to its resource name so the exception identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
