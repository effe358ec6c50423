/*
 * Binds the phone binding screen layout, whose LinearLayout root holds a bind button, a phone
 * EditText, a progress bar and a back button. inflate creates the view and passes it to bind,
 * which resolves each child once. Unlike the other children, commonDemoContainer is not looked up;
 * it is the root view itself. A missing required child stops binding with a NullPointerException
 * naming its ID.
 */
package com.lorvavik.phone.common.module.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.demo.R;

/**
 * 手机号绑定页
 */
public final class CommonDemoActivityBindPhoneBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button commonDemoBind;

    /**
     * Same object as rootView, cast once in bind. It is exposed as a public field, while rootView
     * is reached through getRoot.
     */
    @NonNull
    public final LinearLayout commonDemoContainer;

    @NonNull
    public final EditText commonDemoEtPhone;

    @NonNull
    public final ProgressBar commonDemoLoading;

    @NonNull
    public final Button commonDemoTvBack;

    private CommonDemoActivityBindPhoneBinding(@NonNull LinearLayout rootView,
            @NonNull Button commonDemoBind, @NonNull LinearLayout commonDemoContainer,
            @NonNull EditText commonDemoEtPhone, @NonNull ProgressBar commonDemoLoading,
            @NonNull Button commonDemoTvBack) {
        this.rootView = rootView;
        this.commonDemoBind = commonDemoBind;
        this.commonDemoContainer = commonDemoContainer;
        this.commonDemoEtPhone = commonDemoEtPhone;
        this.commonDemoLoading = commonDemoLoading;
        this.commonDemoTvBack = commonDemoTvBack;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonDemoActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonDemoActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The view is added to parent below when
        // attachToParent is true, which also requires parent to be non-null.
        View root = inflater.inflate(R.layout.common_demo_activity_bind_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonDemoActivityBindPhoneBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.common_demo_bind;
            Button commonDemoBind = rootView.findViewById(id);
            if (commonDemoBind == null) {
                break missingId;
            }

            // There is no findViewById call here, because the root is the container and there is
            // no ID to check. The cast runs after the bind button lookup. A root missing that
            // button reports the missing ID, but a found button under a root that is not a
            // LinearLayout throws ClassCastException here instead.
            LinearLayout commonDemoContainer = (LinearLayout) rootView;

            id = R.id.common_demo_et_phone;
            EditText commonDemoEtPhone = rootView.findViewById(id);
            if (commonDemoEtPhone == null) {
                break missingId;
            }

            id = R.id.common_demo_loading;
            ProgressBar commonDemoLoading = rootView.findViewById(id);
            if (commonDemoLoading == null) {
                break missingId;
            }

            id = R.id.common_demo_tv_back;
            Button commonDemoTvBack = rootView.findViewById(id);
            if (commonDemoTvBack == null) {
                break missingId;
            }

            return new CommonDemoActivityBindPhoneBinding((LinearLayout) rootView, commonDemoBind,
                    commonDemoContainer, commonDemoEtPhone, commonDemoLoading, commonDemoTvBack);
        }
        // getResourceName turns the numeric ID left in id into its package:type/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
