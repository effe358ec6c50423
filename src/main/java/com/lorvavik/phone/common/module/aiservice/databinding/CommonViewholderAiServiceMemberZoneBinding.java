/*
 * Binds the member-zone view holder layout, whose ConstraintLayout root holds two text views for
 * title and content. inflate creates the view and hands it to bind. bind resolves each child once
 * into a final field and fails fast with the resource name of the first ID it cannot find.
 */
package com.lorvavik.phone.common.module.aiservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.aiservice.R;

public final class CommonViewholderAiServiceMemberZoneBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvContent;

    @NonNull
    public final AppCompatTextView tvTitle;

    private CommonViewholderAiServiceMemberZoneBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonViewholderAiServiceMemberZoneBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonViewholderAiServiceMemberZoneBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching and then calling addView separately means the returned root
        // is always this layout's top view, whichever flag the caller passed. The parent still
        // supplies the layout params.
        View root = inflater.inflate(R.layout.common_viewholder_ai_service_member_zone, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonViewholderAiServiceMemberZoneBinding bind(@NonNull View rootView) {
        int id;
        // Example: if tv_content is found but tv_title is not, id holds R.id.tv_title at the
        // break, and the exception message ends with that ID's resource name.
        missingId: {
            id = R.id.tv_content;
            AppCompatTextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            return new CommonViewholderAiServiceMemberZoneBinding((ConstraintLayout) rootView,
                    tvContent, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
