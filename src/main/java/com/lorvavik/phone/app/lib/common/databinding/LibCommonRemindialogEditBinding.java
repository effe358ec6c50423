/*
 * Wraps the view tree of the lib_common_remindialog_edit layout in an object whose public final
 * fields give typed access to its children. Both inflate overloads build the tree from that layout
 * and pass its root to bind, which looks up each required child by id and either builds the
 * binding or throws. Code that already holds an inflated root can call bind directly. The fields
 * are set once in the private constructor and never change.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;
import com.lorvavik.phone.common.widgets.input.ClearEditTextCore;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;

public final class LibCommonRemindialogEditBinding implements ViewBinding {
    /**
     * Root of the tree, reachable only through getRoot; bind gets it by casting the view it was
     * given.
     */
    @NonNull
    private final OKRelativeLayout rootView;

    @NonNull
    public final ClearEditTextCore editContent;

    @NonNull
    public final OKTextView line;

    @NonNull
    public final OKLinearLayout llBottom;

    @NonNull
    public final OKRelativeLayout srTop;

    @NonNull
    public final OKTextView stLeft;

    /**
     * Typed as a plain TextView, unlike the OKTextView fields around it, so bind looks it up with
     * that type.
     */
    @NonNull
    public final TextView stRight;

    @NonNull
    public final OKTextView stTitle;

    @NonNull
    public final OKTextView titleLine;

    private LibCommonRemindialogEditBinding(@NonNull OKRelativeLayout rootView,
            @NonNull ClearEditTextCore editContent, @NonNull OKTextView line,
            @NonNull OKLinearLayout llBottom, @NonNull OKRelativeLayout srTop,
            @NonNull OKTextView stLeft, @NonNull TextView stRight, @NonNull OKTextView stTitle,
            @NonNull OKTextView titleLine) {
        this.rootView = rootView;
        this.editContent = editContent;
        this.line = line;
        this.llBottom = llBottom;
        this.srTop = srTop;
        this.stLeft = stLeft;
        this.stRight = stRight;
        this.stTitle = stTitle;
        this.titleLine = titleLine;
    }

    @Override
    @NonNull
    public OKRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibCommonRemindialogEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attaches nothing, so the layout_ attributes on the layout's
        // root element are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LibCommonRemindialogEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. Passing parent still lets it build layout
        // params for the root, and addView below does the attaching. If attachToParent is true
        // while parent is null, addView throws.
        View root = inflater.inflate(R.layout.lib_common_remindialog_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibCommonRemindialogEditBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so a failed lookup leaves it naming the missing
        // view.
        int id;
        // Lookups run in a fixed order, and the first null one breaks past the return. For
        // example, if edit_content is found but line is not, id is R.id.line when the block is
        // left.
        missingId: {
            id = R.id.edit_content;
            ClearEditTextCore editContent = rootView.findViewById(id);
            if (editContent == null) {
                break missingId;
            }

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

            id = R.id.st_left;
            OKTextView stLeft = rootView.findViewById(id);
            if (stLeft == null) {
                break missingId;
            }

            id = R.id.st_right;
            TextView stRight = rootView.findViewById(id);
            if (stRight == null) {
                break missingId;
            }

            id = R.id.st_title;
            OKTextView stTitle = rootView.findViewById(id);
            if (stTitle == null) {
                break missingId;
            }

            id = R.id.title_line;
            OKTextView titleLine = rootView.findViewById(id);
            if (titleLine == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed; the cast throws ClassCastException if
            // the root is not an OKRelativeLayout.
            return new LibCommonRemindialogEditBinding((OKRelativeLayout) rootView, editContent,
                    line, llBottom, srTop, stLeft, stRight, stTitle, titleLine);
        }
        // Turns the numeric id into its resource name, so the exception names the view that the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
