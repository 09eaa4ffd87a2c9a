/*
 * Exposes the send-logs screen's views: two SettingsMenuItem entries, a progress bar, a frame for
 * alerts info, a toolbar and a top divider. Instances come only from the static overloads.
 * Inflation uses ViewDataBinding.inflateInternal with R.layout.fragment_send_logs, and attaching
 * to an existing tree uses ViewDataBinding.bind with the same id. Where no component is passed,
 * DataBindingUtil.getDefaultComponent() fills it.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.SettingsMenuItem;

public abstract class FragmentSendLogsBinding extends ViewDataBinding {
  /**
   * mailButton and wiatagButton are SettingsMenuItem views from the app's presentation layer, so
   * their click and text handling comes from that class.
   */
  @NonNull
  public final SettingsMenuItem mailButton;

  @NonNull
  public final ProgressBar progress;

  /**
   * sendLogsAlertsInfo is exposed as a FrameLayout, so callers can add or replace its child
   * content at run time.
   */
  @NonNull
  public final FrameLayout sendLogsAlertsInfo;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * A bare View with no behaviour of its own.
   */
  @NonNull
  public final View topDivider;

  @NonNull
  public final SettingsMenuItem wiatagButton;

  /**
   * The fields are final and non-null, so every view must be resolved before this runs.
   */
  protected FragmentSendLogsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SettingsMenuItem mailButton, ProgressBar progress, FrameLayout sendLogsAlertsInfo,
      MaterialToolbar topAppBar, View topDivider, SettingsMenuItem wiatagButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mailButton = mailButton;
    this.progress = progress;
    this.sendLogsAlertsInfo = sendLogsAlertsInfo;
    this.topAppBar = topAppBar;
    this.topDivider = topDivider;
    this.wiatagButton = wiatagButton;
  }

  @NonNull
  public static FragmentSendLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSendLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_send_logs under root, attaching only when attachToRoot is true.
    return ViewDataBinding.<FragmentSendLogsBinding>inflateInternal(inflater, R.layout.fragment_send_logs, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSendLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSendLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Leaves the tree detached.
    return ViewDataBinding.<FragmentSendLogsBinding>inflateInternal(inflater, R.layout.fragment_send_logs, null, false, component);
  }

  public static FragmentSendLogsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSendLogsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an inflated fragment_send_logs layout.
    return (FragmentSendLogsBinding)bind(component, view, R.layout.fragment_send_logs);
  }
}
