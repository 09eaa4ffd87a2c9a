/*
 * Gives typed access to the activity_main layout's error container. Every inflate overload ends in
 * inflateInternal with R.layout.activity_main, those without a component passing DataBindingUtil's
 * default, while bind wraps a view already inflated from that layout. A concrete subclass finds
 * the view and hands it to the constructor.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.R;

/**
 * Binding for R.layout.activity_main: the container of the error toasts. The NavHostFragment
 * nav_host in the same layout is found through the fragment manager, not through the binding.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor, so it stays the same view for the binding's life.
   */
  @NonNull
  public final LinearLayout alertsError;

  /**
   * The subclass passes the views it found in the layout.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout alertsError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertsError = alertsError;
  }

  /**
   * With attachToRoot true the tree is added to root; false only uses root for layout params.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the XML root's layout params are not applied until the view is
   * attached.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  /**
   * Wraps an existing view with the default component instead of inflating a new tree.
   */
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view was inflated from activity_main: its root tag is checked.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
