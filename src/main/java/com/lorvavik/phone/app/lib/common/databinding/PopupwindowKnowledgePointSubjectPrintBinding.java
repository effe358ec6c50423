/*
 * Binds a popup layout whose LinearLayout root is also exposed as sujectPop, along with an
 * up-pointing triangle image and two text views for the subject and its answer. inflate passes the
 * new root to bind. bind checks the three child IDs in order and throws on the first one it does
 * not find, so every field of a returned binding is non-null.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;

public final class PopupwindowKnowledgePointSubjectPrintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root: bind obtains it by casting rootView, not by an ID lookup.
   */
  @NonNull
  public final LinearLayout sujectPop;

  @NonNull
  public final ImageView triangleUp;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvSubjectAnswer;

  private PopupwindowKnowledgePointSubjectPrintBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout sujectPop, @NonNull ImageView triangleUp, @NonNull TextView tvSubject,
      @NonNull TextView tvSubjectAnswer) {
    this.rootView = rootView;
    this.sujectPop = sujectPop;
    this.triangleUp = triangleUp;
    this.tvSubject = tvSubject;
    this.tvSubjectAnswer = tvSubjectAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowKnowledgePointSubjectPrintBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowKnowledgePointSubjectPrintBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the popup root itself. If attachToParent is true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.popupwindow_knowledge_point_subject_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowKnowledgePointSubjectPrintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup happens here, so a root that is not a LinearLayout fails with ClassCastException
      // before any ID is checked.
      LinearLayout sujectPop = (LinearLayout) rootView;

      id = R.id.triangle_up;
      ImageView triangleUp = rootView.findViewById(id);
      if (triangleUp == null) {
        break missingId;
      }

      id = R.id.tv_subject;
      TextView tvSubject = rootView.findViewById(id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tv_subject_answer;
      TextView tvSubjectAnswer = rootView.findViewById(id);
      if (tvSubjectAnswer == null) {
        break missingId;
      }

      return new PopupwindowKnowledgePointSubjectPrintBinding((LinearLayout) rootView, sujectPop,
          triangleUp, tvSubject, tvSubjectAnswer);
    }
    // id holds whichever of the three IDs failed last. For example, a missing tv_subject stops the
    // block before tv_subject_answer is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
