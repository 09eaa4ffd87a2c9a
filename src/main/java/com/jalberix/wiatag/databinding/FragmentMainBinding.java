/*
 * Declares the typed view handles of the main screen layout and the static entry points that
 * either inflate it or attach to a tree already inflated from it. Every inflate and bind overload
 * ends in ViewDataBinding.inflateInternal or bind with R.layout.fragment_main and casts the result
 * to this abstract type. The subclass fills the final fields through the protected constructor.
 * trackingSection is a nested binding over the included section, not a raw view.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.jalberix.wiatag.R;

/**
 * Binding for R.layout.fragment_main: toolbar, toast containers, the unsent-messages box and the
 * included tracking section (view_tracking_bottom_sheet). The child NavHostFragment
 * localNavFragment is found through the child fragment manager.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout alertsInfo;

  @NonNull
  public final LinearLayout alertsWarning;

  @NonNull
  public final LinearLayout blackBox;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final ViewTrackingBottomSheetBinding trackingSection;

  @NonNull
  public final TextView unsentMessagesTextView;

  /**
   * Parameters follow alphabetical field order; the subclass passes the views in that order.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout alertsInfo, LinearLayout alertsWarning, LinearLayout blackBox,
      TextView errorTextView, MaterialToolbar topAppBar,
      ViewTrackingBottomSheetBinding trackingSection, TextView unsentMessagesTextView) {
    // _localFieldCount sizes the base class's table of observed fields, and the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.alertsInfo = alertsInfo;
    this.alertsWarning = alertsWarning;
    this.blackBox = blackBox;
    this.errorTextView = errorTextView;
    this.topAppBar = topAppBar;
    this.trackingSection = trackingSection;
    this.unsentMessagesTextView = unsentMessagesTextView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, which is null unless one was installed with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null it supplies the layout parameters, and with attachToRoot true the new
    // tree is also added to it.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller must place the returned root in a
    // container itself.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, null, false, component);
  }

  public static FragmentMainBinding bind(@NonNull View view) {
    // Uses the same default-component lookup as inflate, so callers normally need no component of
    // their own.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view was inflated from fragment_main: its root tag is checked.
    return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
  }
}
