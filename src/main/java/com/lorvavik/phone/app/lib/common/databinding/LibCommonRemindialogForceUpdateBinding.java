/*
 * Wraps the view tree of the lib_common_remindialog_force_update layout in an object with one
 * typed field per required child, thirteen in all, plus the root. The inflate overloads build the
 * tree from that layout and hand its root to bind. bind finds every child by id, in declaration
 * order, and constructs the binding only if none is missing; otherwise it throws, naming the first
 * id that was not found. The binding holds both the progress widgets (olProgess, orProgress,
 * progressText, progressbar) and the plain dialog widgets, so callers can switch between them on
 * the same instance.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;
import com.lorvavik.phone.app.lib.common.progressbar.VersionUpdateProgressBar;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;

public final class LibCommonRemindialogForceUpdateBinding implements ViewBinding {
    /**
     * Root of the tree, kept private and returned by getRoot; bind gets it by casting its argument
     * to OKRelativeLayout.
     */
    @NonNull
    private final OKRelativeLayout rootView;

    @NonNull
    public final OKTextView line;

    @NonNull
    public final OKLinearLayout llBottom;

    @NonNull
    public final OKLinearLayout olProgess;

    @NonNull
    public final OKRelativeLayout orNormal;

    @NonNull
    public final OKRelativeLayout orProgress;

    @NonNull
    public final OKTextView progressText;

    /**
     * Uses the app's own VersionUpdateProgressBar type, so the layout element with id progressbar
     * must be that class or a subclass for the lookup to type-check at runtime.
     */
    @NonNull
    public final VersionUpdateProgressBar progressbar;

    @NonNull
    public final OKRelativeLayout srTop;

    @NonNull
    public final OKTextView stCenter;

    @NonNull
    public final OKTextView stContent;

    @NonNull
    public final OKTextView stForceUpdateTitle;

    @NonNull
    public final OKTextView stTitle;

    @NonNull
    public final OKTextView titleLine;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private LibCommonRemindialogForceUpdateBinding(@NonNull OKRelativeLayout rootView,
            @NonNull OKTextView line, @NonNull OKLinearLayout llBottom,
            @NonNull OKLinearLayout olProgess, @NonNull OKRelativeLayout orNormal,
            @NonNull OKRelativeLayout orProgress, @NonNull OKTextView progressText,
            @NonNull VersionUpdateProgressBar progressbar, @NonNull OKRelativeLayout srTop,
            @NonNull OKTextView stCenter, @NonNull OKTextView stContent,
            @NonNull OKTextView stForceUpdateTitle, @NonNull OKTextView stTitle,
            @NonNull OKTextView titleLine) {
        this.rootView = rootView;
        this.line = line;
        this.llBottom = llBottom;
        this.olProgess = olProgess;
        this.orNormal = orNormal;
        this.orProgress = orProgress;
        this.progressText = progressText;
        this.progressbar = progressbar;
        this.srTop = srTop;
        this.stCenter = stCenter;
        this.stContent = stContent;
        this.stForceUpdateTitle = stForceUpdateTitle;
        this.stTitle = stTitle;
        this.titleLine = titleLine;
    }

    @Override
    @NonNull
    public OKRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibCommonRemindialogForceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless overload: the layout's root layout_ attributes are dropped because no
        // container is given to build params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LibCommonRemindialogForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always called with attach set to false. The parent only supplies layout
        // params, and attaching happens through addView below, so the returned binding's root is
        // the layout root either way. A true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.lib_common_remindialog_force_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibCommonRemindialogForceUpdateBinding bind(@NonNull View rootView) {
        // Shared by all thirteen lookups. Whatever id was assigned last when a null is found is
        // the one reported.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the error path.
        // For example, if or_normal is absent, the first four lookups succeed, id is
        // R.id.or_normal, and the throw names that resource.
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

            id = R.id.ol_progess;
            OKLinearLayout olProgess = rootView.findViewById(id);
            if (olProgess == null) {
                break missingId;
            }

            id = R.id.or_normal;
            OKRelativeLayout orNormal = rootView.findViewById(id);
            if (orNormal == null) {
                break missingId;
            }

            id = R.id.or_progress;
            OKRelativeLayout orProgress = rootView.findViewById(id);
            if (orProgress == null) {
                break missingId;
            }

            id = R.id.progress_text;
            OKTextView progressText = rootView.findViewById(id);
            if (progressText == null) {
                break missingId;
            }

            id = R.id.progressbar;
            // findViewById's generic return is assigned straight to VersionUpdateProgressBar. A
            // view of another class with this id would fail with ClassCastException here, not with
            // the null-check message.
            VersionUpdateProgressBar progressbar = rootView.findViewById(id);
            if (progressbar == null) {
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

            id = R.id.st_force_update_title;
            OKTextView stForceUpdateTitle = rootView.findViewById(id);
            if (stForceUpdateTitle == null) {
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

            // All thirteen children are known to be non-null here; the root cast throws
            // ClassCastException if the root is not an OKRelativeLayout.
            return new LibCommonRemindialogForceUpdateBinding((OKRelativeLayout) rootView, line,
                    llBottom, olProgess, orNormal, orProgress, progressText, progressbar, srTop,
                    stCenter, stContent, stForceUpdateTitle, stTitle, titleLine);
        }
        // getResourceName turns the id into a readable name for the message. The exception type is
        // NullPointerException, even though the cause is a missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
