/*
 * Holds the two text views of the viewholder_ai_service_member_zone layout and offers static ways
 * to create a binding for it. Each inflate overload that takes no component fills in
 * DataBindingUtil.getDefaultComponent() and forwards to its component-taking twin, which calls
 * inflateInternal with this layout's id. bind works the same way on a view that is already
 * inflated. The concrete subclass supplies the actual view references through the protected
 * constructor.
 */
package com.lorvavik.jx.module.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvavik.jx.module.parent.R;

public abstract class ViewholderAiServiceMemberZoneBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Subclasses pass the located views here; _localFieldCount is the number of observed fields the
   * base class tracks.
   */
  protected ViewholderAiServiceMemberZoneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvContent, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ViewholderAiServiceMemberZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewholderAiServiceMemberZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewholderAiServiceMemberZoneBinding>inflateInternal(inflater, R.layout.viewholder_ai_service_member_zone, root, attachToRoot, component);
  }

  @NonNull
  public static ViewholderAiServiceMemberZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewholderAiServiceMemberZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so no parent layout params are applied and
    // the caller must add the root view itself.
    return ViewDataBinding.<ViewholderAiServiceMemberZoneBinding>inflateInternal(inflater, R.layout.viewholder_ai_service_member_zone, null, false, component);
  }

  public static ViewholderAiServiceMemberZoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewholderAiServiceMemberZoneBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for a view inflated from this layout and narrows it to this
    // type.
    return (ViewholderAiServiceMemberZoneBinding)bind(component, view, R.layout.viewholder_ai_service_member_zone);
  }
}
