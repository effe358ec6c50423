/*
 * Gives typed fields for the title layout and RecyclerView of service_activity_software_service.
 * The binding is created either by inflating that layout with DataBindingUtil's default component
 * or by binding an already inflated view.
 */
package com.lorvavik.jx.module.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.jx.module.parent.R;
import com.lorvavik.ui.resouces.ui.CommonTitleLayout;

/**
 * Binding for the service_activity_software_service layout.
 */
public abstract class ServiceActivitySoftwareServiceBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CommonTitleLayout titleLayout;

  /**
   * Both views arrive already found and cast by the subclass. The order here, list first and then
   * title, is the order its super call must match.
   */
  protected ServiceActivitySoftwareServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, CommonTitleLayout titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
  }

  @NonNull
  public static ServiceActivitySoftwareServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and does not attach, leaving the caller to place the returned root
    // view.
    return ViewDataBinding.<ServiceActivitySoftwareServiceBinding>inflateInternal(inflater, R.layout.service_activity_software_service, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ServiceActivitySoftwareServiceBinding bind(@NonNull View view) {
    return (ServiceActivitySoftwareServiceBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.service_activity_software_service);
  }
}
