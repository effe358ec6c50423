/*
 * Binds the hello view-binding screen layout: a LinearLayout root holding three text views for
 * loading, data and title. The public inflate overloads produce a view and call bind. bind checks
 * the three IDs in that order and returns an instance only when all are found, so callers can use
 * the fields without null checks.
 */
package com.lorvavik.phone.common.module.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.demo.R;

public final class CommonDemoActivityHelloViewBindingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as TextView, unlike the ProgressBar with the same ID on the bind-phone screen.
     * findViewById is generic, so a different view type under this ID throws ClassCastException in
     * bind rather than returning null.
     */
    @NonNull
    public final TextView commonDemoLoading;

    @NonNull
    public final TextView commonDemoTvData;

    @NonNull
    public final TextView commonDemoTvTitle;

    private CommonDemoActivityHelloViewBindingBinding(@NonNull LinearLayout rootView,
            @NonNull TextView commonDemoLoading, @NonNull TextView commonDemoTvData,
            @NonNull TextView commonDemoTvTitle) {
        this.rootView = rootView;
        this.commonDemoLoading = commonDemoLoading;
        this.commonDemoTvData = commonDemoTvData;
        this.commonDemoTvTitle = commonDemoTvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonDemoActivityHelloViewBindingBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonDemoActivityHelloViewBindingBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's own root, which bind
        // casts to LinearLayout; with true it would return parent instead.
        View root = inflater.inflate(R.layout.common_demo_activity_hello_view_binding, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonDemoActivityHelloViewBindingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.common_demo_loading;
            TextView commonDemoLoading = rootView.findViewById(id);
            if (commonDemoLoading == null) {
                break missingId;
            }

            id = R.id.common_demo_tv_data;
            TextView commonDemoTvData = rootView.findViewById(id);
            if (commonDemoTvData == null) {
                break missingId;
            }

            id = R.id.common_demo_tv_title;
            TextView commonDemoTvTitle = rootView.findViewById(id);
            if (commonDemoTvTitle == null) {
                break missingId;
            }

            // Example: a layout missing common_demo_tv_data never gets here. id holds that ID at
            // the break, and the title lookup is skipped.
            return new CommonDemoActivityHelloViewBindingBinding((LinearLayout) rootView,
                    commonDemoLoading, commonDemoTvData, commonDemoTvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
