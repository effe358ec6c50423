package com.lorvavik.jx.module.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvavik.jx.module.parent.R;

/**
 * Binding for the hd_ai_service_fragment layout.
 */
public abstract class HdAiServiceFragmentBinding extends ViewDataBinding {
  @NonNull
  public final com.lorvavik.jx.core.widget.dialog.SimpleLoadingProgressBar loading;

  @NonNull
  public final com.lorvavik.ui.resouces.ui.CommonErrorPage errorLayout;

  @NonNull
  public final android.widget.FrameLayout dataLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvTitles;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvAiService;

  @NonNull
  public final android.widget.FrameLayout flMessageIconContainer;

  protected HdAiServiceFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, com.lorvavik.jx.core.widget.dialog.SimpleLoadingProgressBar loading, com.lorvavik.ui.resouces.ui.CommonErrorPage errorLayout, android.widget.FrameLayout dataLayout, androidx.recyclerview.widget.RecyclerView rvTitles, androidx.recyclerview.widget.RecyclerView rvAiService, android.widget.FrameLayout flMessageIconContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loading = loading;
    this.errorLayout = errorLayout;
    this.dataLayout = dataLayout;
    this.rvTitles = rvTitles;
    this.rvAiService = rvAiService;
    this.flMessageIconContainer = flMessageIconContainer;
  }

  @NonNull
  public static HdAiServiceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HdAiServiceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HdAiServiceFragmentBinding>inflateInternal(inflater, R.layout.hd_ai_service_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static HdAiServiceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HdAiServiceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HdAiServiceFragmentBinding>inflateInternal(inflater, R.layout.hd_ai_service_fragment, null, false, component);
  }

  public static HdAiServiceFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HdAiServiceFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HdAiServiceFragmentBinding)bind(component, view, R.layout.hd_ai_service_fragment);
  }
}
