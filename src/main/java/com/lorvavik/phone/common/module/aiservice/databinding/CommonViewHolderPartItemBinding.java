/*
 * Binds an inflated part-item layout, whose root is a ConstraintLayout, to typed references for
 * its image, its LinearLayout and its text view. Both inflate overloads funnel into bind. bind
 * looks up each child by ID once and stores the results in final fields, so callers read the views
 * directly instead of searching again. It throws as soon as one required child is absent.
 */
package com.lorvavik.phone.common.module.aiservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.aiservice.R;

public final class CommonViewHolderPartItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivPartImage;

    @NonNull
    public final LinearLayout llConsult;

    @NonNull
    public final AppCompatTextView tvPartName;

    /**
     * Private, so instances come only from bind, which has already checked that every child is
     * non-null.
     */
    private CommonViewHolderPartItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivPartImage, @NonNull LinearLayout llConsult,
            @NonNull AppCompatTextView tvPartName) {
        this.rootView = rootView;
        this.ivPartImage = ivPartImage;
        this.llConsult = llConsult;
        this.tvPartName = tvPartName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonViewHolderPartItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonViewHolderPartItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // without adding the view. The adding is done below, so bind always receives the layout's
        // own root. With attachToParent true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.common_view_holder_part_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonViewHolderPartItemBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so after a break it names the child that was
        // missing. Lookups run in field order, and only the first absent child is reported.
        missingId: {
            id = R.id.iv_part_image;
            AppCompatImageView ivPartImage = rootView.findViewById(id);
            if (ivPartImage == null) {
                break missingId;
            }

            id = R.id.ll_consult;
            LinearLayout llConsult = rootView.findViewById(id);
            if (llConsult == null) {
                break missingId;
            }

            id = R.id.tv_part_name;
            AppCompatTextView tvPartName = rootView.findViewById(id);
            if (tvPartName == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout; any other root throws
            // ClassCastException here.
            return new CommonViewHolderPartItemBinding((ConstraintLayout) rootView, ivPartImage,
                    llConsult, tvPartName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
