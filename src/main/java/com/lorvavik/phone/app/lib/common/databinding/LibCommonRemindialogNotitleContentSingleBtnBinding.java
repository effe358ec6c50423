/*
 * Wraps the view tree of the lib_common_remindialog_notitle_content_single_btn layout in an object
 * with five typed child fields and a root. The inflate overloads create the tree from that layout
 * and call bind on its root. bind checks the five children in order and either returns the binding
 * or throws for the first one it cannot find.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;

public final class LibCommonRemindialogNotitleContentSingleBtnBinding implements ViewBinding {
    /**
     * Private root, returned by getRoot; filled by casting bind's argument.
     */
    @NonNull
    private final OKRelativeLayout rootView;

    @NonNull
    public final OKTextView line;

    @NonNull
    public final OKLinearLayout llBottom;

    @NonNull
    public final OKRelativeLayout srTop;

    @NonNull
    public final OKTextView stCenter;

    @NonNull
    public final OKTextView stContent;

    /**
     * Only bind calls this, after each argument has passed its null check.
     */
    private LibCommonRemindialogNotitleContentSingleBtnBinding(@NonNull OKRelativeLayout rootView,
            @NonNull OKTextView line, @NonNull OKLinearLayout llBottom,
            @NonNull OKRelativeLayout srTop, @NonNull OKTextView stCenter,
            @NonNull OKTextView stContent) {
        this.rootView = rootView;
        this.line = line;
        this.llBottom = llBottom;
        this.srTop = srTop;
        this.stCenter = stCenter;
        this.stContent = stContent;
    }

    @Override
    @NonNull
    public OKRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibCommonRemindialogNotitleContentSingleBtnBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes are not applied and the view is
        // left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LibCommonRemindialogNotitleContentSingleBtnBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here. parent only guides layout params, and the explicit addView
        // below attaches the root when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.lib_common_remindialog_notitle_content_single_btn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibCommonRemindialogNotitleContentSingleBtnBinding bind(@NonNull View rootView) {
        // Tracks the id of the current lookup so the error path can report which one failed.
        int id;
        // Any null lookup breaks to the throw below. For example, a missing st_center leaves id
        // equal to R.id.st_center after line, ll_bottom and sr_top were found.
        missingId: {
            id = R.id.line;
            OKTextView line = rootView.findViewById(id);
            if (line == null) {
                break missingId;
            }

            id = R.id.ll_bottom;
            OKLinearLayout llBottom = rootView.findViewById(id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.sr_top;
            OKRelativeLayout srTop = rootView.findViewById(id);
            if (srTop == null) {
                break missingId;
            }

            id = R.id.st_center;
            OKTextView stCenter = rootView.findViewById(id);
            if (stCenter == null) {
                break missingId;
            }

            id = R.id.st_content;
            OKTextView stContent = rootView.findViewById(id);
            if (stContent == null) {
                break missingId;
            }

            // Reached only when all five children were found; the cast throws ClassCastException
            // for a root that is not an OKRelativeLayout.
            return new LibCommonRemindialogNotitleContentSingleBtnBinding(
                    (OKRelativeLayout) rootView, line, llBottom, srTop, stCenter, stContent);
        }
        // Resolves the failing id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
