/*
 * Binds the software-service view holder layout: a ConstraintLayout root with a RecyclerView of
 * services, a text view named tvMore and a title. The no-parent inflate delegates to the
 * three-argument form, which inflates, optionally attaches, then calls bind. bind resolves the
 * three children once and throws if any is absent, so every public field is non-null once an
 * instance exists.
 */
package com.lorvavik.phone.common.module.aiservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.aiservice.R;

public final class CommonViewholderAiServiceSoftWareServiceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Only the RecyclerView reference is held here; this class sets neither an adapter nor a
     * layout manager on it.
     */
    @NonNull
    public final RecyclerView rvServices;

    @NonNull
    public final AppCompatTextView tvMore;

    @NonNull
    public final AppCompatTextView tvTitle;

    private CommonViewholderAiServiceSoftWareServiceBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvServices, @NonNull AppCompatTextView tvMore,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.rvServices = rvServices;
        this.tvMore = tvMore;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonViewholderAiServiceSoftWareServiceBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonViewholderAiServiceSoftWareServiceBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used here only for layout params. Attachment to it happens just below, if
        // requested, and a null parent with attachToParent true fails there.
        View root = inflater.inflate(R.layout.common_viewholder_ai_service_soft_ware_service,
                parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonViewholderAiServiceSoftWareServiceBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_services;
            RecyclerView rvServices = rootView.findViewById(id);
            if (rvServices == null) {
                break missingId;
            }

            id = R.id.tv_more;
            AppCompatTextView tvMore = rootView.findViewById(id);
            if (tvMore == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all three lookups returned non-null. The root cast throws if the
            // layout's top view is not a ConstraintLayout.
            return new CommonViewholderAiServiceSoftWareServiceBinding((ConstraintLayout) rootView,
                    rvServices, tvMore, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
