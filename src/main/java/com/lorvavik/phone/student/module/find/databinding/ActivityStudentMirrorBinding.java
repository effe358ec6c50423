/*
 * Binds the activity_student_mirror layout, a ConstraintLayout root, to a holder for five
 * AppCompatImageViews, a subject row with its title text, and a SpiralView from this module's
 * widget package. The inflate overloads create the tree and pass it to bind. bind resolves all
 * eight views by ID before constructing anything, so an instance never holds a null field, and a
 * missing view surfaces as a NullPointerException naming its ID.
 */
package com.lorvavik.phone.student.module.find.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.student.module.find.R;
import com.lorvavik.phone.student.module.find.widget.SpiralView;

public final class ActivityStudentMirrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Five fields share the AppCompatImageView type, so the type check cannot catch a mixed-up ID
   * among them; only the IDs in bind tie each field to its view.
   */
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivHelpTip;

  @NonNull
  public final AppCompatImageView ivKnowledgePoints;

  @NonNull
  public final AppCompatImageView ivMagicCamera;

  @NonNull
  public final AppCompatImageView ivMirrorSearch;

  @NonNull
  public final LinearLayout llSubjectLayout;

  /**
   * spiralView must be declared in the layout as the module's SpiralView, or a subclass of it, for
   * the assignment in bind to pass its implicit cast.
   */
  @NonNull
  public final SpiralView spiralView;

  @NonNull
  public final TextView tvSubjectTitle;

  private ActivityStudentMirrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivHelpTip,
      @NonNull AppCompatImageView ivKnowledgePoints, @NonNull AppCompatImageView ivMagicCamera,
      @NonNull AppCompatImageView ivMirrorSearch, @NonNull LinearLayout llSubjectLayout,
      @NonNull SpiralView spiralView, @NonNull TextView tvSubjectTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivHelpTip = ivHelpTip;
    this.ivKnowledgePoints = ivKnowledgePoints;
    this.ivMagicCamera = ivMagicCamera;
    this.ivMirrorSearch = ivMirrorSearch;
    this.llSubjectLayout = llSubjectLayout;
    this.spiralView = spiralView;
    this.tvSubjectTitle = tvSubjectTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudentMirrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudentMirrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and only added afterwards when asked, so bind always
    // receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_student_mirror, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudentMirrorBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the exception can name the missing one.
    int id;
    // Lookups run in field order. If both iv_back and spiral_view were missing, id would hold
    // R.id.iv_back at the break and the message would name only iv_back.
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_help_tip;
      AppCompatImageView ivHelpTip = rootView.findViewById(id);
      if (ivHelpTip == null) {
        break missingId;
      }

      id = R.id.iv_knowledge_points;
      AppCompatImageView ivKnowledgePoints = rootView.findViewById(id);
      if (ivKnowledgePoints == null) {
        break missingId;
      }

      id = R.id.iv_magic_camera;
      AppCompatImageView ivMagicCamera = rootView.findViewById(id);
      if (ivMagicCamera == null) {
        break missingId;
      }

      id = R.id.iv_mirror_search;
      AppCompatImageView ivMirrorSearch = rootView.findViewById(id);
      if (ivMirrorSearch == null) {
        break missingId;
      }

      id = R.id.ll_subject_layout;
      LinearLayout llSubjectLayout = rootView.findViewById(id);
      if (llSubjectLayout == null) {
        break missingId;
      }

      id = R.id.spiral_view;
      SpiralView spiralView = rootView.findViewById(id);
      if (spiralView == null) {
        break missingId;
      }

      id = R.id.tv_subject_title;
      TextView tvSubjectTitle = rootView.findViewById(id);
      if (tvSubjectTitle == null) {
        break missingId;
      }

      // The constructor takes the five image views in a fixed order. Because they share one type,
      // swapping two of them here would still compile but bind the wrong views.
      return new ActivityStudentMirrorBinding((ConstraintLayout) rootView, ivBack, ivHelpTip,
          ivKnowledgePoints, ivMagicCamera, ivMirrorSearch, llSubjectLayout, spiralView,
          tvSubjectTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
