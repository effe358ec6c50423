/*
 * Wraps the view tree of the lib_common_remindialog_privacy_protocol_update layout in an object
 * whose fields give typed access to its eight required children. The inflate overloads build the
 * tree from that layout and pass the root to bind. bind looks up each child by id in a fixed order
 * and builds the binding, or throws naming the first missing id. The content area is a WebView,
 * not a text view, so callers load the content into stContent instead of setting text.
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
import com.tencent.smtt.sdk.WebView;

public final class LibCommonRemindialogPrivacyProtocolUpdateBinding implements ViewBinding {
    /**
     * Private root, exposed through getRoot and obtained by casting bind's argument to
     * OKRelativeLayout.
     */
    @NonNull
    private final OKRelativeLayout rootView;

    @NonNull
    public final OKTextView line;

    @NonNull
    public final OKLinearLayout llBottom;

    @NonNull
    public final OKRelativeLayout srTop;

    /**
     * Uses the WebView class imported from com.tencent.smtt.sdk, not android.webkit.WebView. The
     * layout element st_content must be of that class.
     */
    @NonNull
    public final WebView stContent;

    @NonNull
    public final OKTextView stLeft;

    @NonNull
    public final OKTextView stRight;

    @NonNull
    public final OKTextView stTitle;

    @NonNull
    public final OKTextView titleLine;

    /**
     * Private; bind is the only caller and has already rejected null for each argument.
     */
    private LibCommonRemindialogPrivacyProtocolUpdateBinding(@NonNull OKRelativeLayout rootView,
            @NonNull OKTextView line, @NonNull OKLinearLayout llBottom,
            @NonNull OKRelativeLayout srTop, @NonNull WebView stContent,
            @NonNull OKTextView stLeft, @NonNull OKTextView stRight, @NonNull OKTextView stTitle,
            @NonNull OKTextView titleLine) {
        this.rootView = rootView;
        this.line = line;
        this.llBottom = llBottom;
        this.srTop = srTop;
        this.stContent = stContent;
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
    public static LibCommonRemindialogPrivacyProtocolUpdateBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent: the root's layout_ attributes are ignored and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LibCommonRemindialogPrivacyProtocolUpdateBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches. parent is passed only so layout params can be generated,
        // and addView below attaches on request. attachToParent true with a null parent throws
        // there.
        View root = inflater.inflate(R.layout.lib_common_remindialog_privacy_protocol_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibCommonRemindialogPrivacyProtocolUpdateBinding bind(@NonNull View rootView) {
        // Holds the id being looked up; on failure it names the view that was not found.
        int id;
        // A null result at any step breaks out of this block to the throw. For example, if
        // st_content is missing, id is R.id.st_content and the three earlier lookups are
        // discarded.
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

            id = R.id.st_content;
            // The generic findViewById result is assigned to the imported WebView type. A view of
            // another class under this id would raise ClassCastException, not the missing-view
            // error.
            WebView stContent = rootView.findViewById(id);
            if (stContent == null) {
                break missingId;
            }

            id = R.id.st_left;
            OKTextView stLeft = rootView.findViewById(id);
            if (stLeft == null) {
                break missingId;
            }

            id = R.id.st_right;
            OKTextView stRight = rootView.findViewById(id);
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

            // Every child has been found at this point; the root cast throws ClassCastException if
            // the root is not an OKRelativeLayout.
            return new LibCommonRemindialogPrivacyProtocolUpdateBinding(
                    (OKRelativeLayout) rootView, line, llBottom, srTop, stContent, stLeft, stRight,
                    stTitle, titleLine);
        }
        // Converts the failing id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
