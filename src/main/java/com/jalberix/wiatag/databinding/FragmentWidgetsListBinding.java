/*
 * Declares the binding type for fragment_widgets_list, exposing one RecyclerView besides the root.
 * Static inflate overloads pass DataBindingUtil's default component through to inflateInternal
 * with that layout id. bind wraps a view that was inflated elsewhere, and the subclass passes in
 * the view it finds.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalberix.wiatag.R;

/**
 * Binding for R.layout.fragment_widgets_list, shared by the widgets grid and the widgets list.
 */
public abstract class FragmentWidgetsListBinding extends ViewDataBinding {
  /**
   * Set once in the constructor. This binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView widgetsRecyclerView;

  /**
   * The subclass passes the views it found in the layout.
   */
  protected FragmentWidgetsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView widgetsRecyclerView) {
    // The parent stores root and component. The subclass passes 0 as the observable field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.widgetsRecyclerView = widgetsRecyclerView;
  }

  @NonNull
  public static FragmentWidgetsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so both parent-taking paths share one call to
    // inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWidgetsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root.
    return ViewDataBinding.<FragmentWidgetsListBinding>inflateInternal(inflater, R.layout.fragment_widgets_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWidgetsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWidgetsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: no parent and no attach.
    return ViewDataBinding.<FragmentWidgetsListBinding>inflateInternal(inflater, R.layout.fragment_widgets_list, null, false, component);
  }

  public static FragmentWidgetsListBinding bind(@NonNull View view) {
    // Binds a view already inflated from fragment_widgets_list, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWidgetsListBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view was inflated from fragment_widgets_list: its root tag is checked.
    return (FragmentWidgetsListBinding)bind(component, view, R.layout.fragment_widgets_list);
  }
}
