/*
 * Ties fragment_custom_mode_settings to typed fields for its toolbar, the two interval inputs with
 * their unit spinners, and six expanding rows. Every inflate overload ends in inflateInternal with
 * that layout id, using DataBindingUtil's default component when none is given, and bind wraps a
 * view already inflated from that layout. The fields are set once in the constructor by the
 * concrete subclass, which must pass the views in the parameter order declared here.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.SettingsExpandingMenuItem;

/**
 * Binding for R.layout.fragment_custom_mode_settings: the collection and sending intervals with
 * their unit spinners, and the heartbeat and filter rows (SettingsExpandingMenuItem).
 */
public abstract class FragmentCustomModeSettingsBinding extends ViewDataBinding {
  /**
   * Fields are public and final, so fragments read them directly and no view can be swapped after
   * binding.
   */
  @NonNull
  public final SettingsExpandingMenuItem byCourseButton;

  @NonNull
  public final SettingsExpandingMenuItem byDistanceButton;

  @NonNull
  public final SettingsExpandingMenuItem bySpeedButton;

  @NonNull
  public final SettingsExpandingMenuItem byTimeButton;

  @NonNull
  public final EditText dataCollectionEditText;

  @NonNull
  public final AppCompatSpinner dataCollectionUnitsSpinner;

  @NonNull
  public final EditText dataSendingEditText;

  @NonNull
  public final AppCompatSpinner dataSendingUnitsSpinner;

  @NonNull
  public final SettingsExpandingMenuItem heartbeatButton;

  @NonNull
  public final SettingsExpandingMenuItem maxAccuracyButton;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Parameters follow alphabetical field order; the subclass passes the views in that order.
   */
  protected FragmentCustomModeSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SettingsExpandingMenuItem byCourseButton,
      SettingsExpandingMenuItem byDistanceButton, SettingsExpandingMenuItem bySpeedButton,
      SettingsExpandingMenuItem byTimeButton, EditText dataCollectionEditText,
      AppCompatSpinner dataCollectionUnitsSpinner, EditText dataSendingEditText,
      AppCompatSpinner dataSendingUnitsSpinner, SettingsExpandingMenuItem heartbeatButton,
      SettingsExpandingMenuItem maxAccuracyButton, MaterialToolbar topAppBar) {
    // Hands the component, root and observed-field count to ViewDataBinding before any view is
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    // Same-typed views differ only by position: swapping two SettingsExpandingMenuItem, EditText
    // or spinner arguments compiles yet wires the wrong rows.
    this.byCourseButton = byCourseButton;
    this.byDistanceButton = byDistanceButton;
    this.bySpeedButton = bySpeedButton;
    this.byTimeButton = byTimeButton;
    this.dataCollectionEditText = dataCollectionEditText;
    this.dataCollectionUnitsSpinner = dataCollectionUnitsSpinner;
    this.dataSendingEditText = dataSendingEditText;
    this.dataSendingUnitsSpinner = dataSendingUnitsSpinner;
    this.heartbeatButton = heartbeatButton;
    this.maxAccuracyButton = maxAccuracyButton;
    this.topAppBar = topAppBar;
  }

  /**
   * With attachToRoot true the tree is added to root; false only uses root for layout params.
   */
  @NonNull
  public static FragmentCustomModeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload with an explicit component; the inflate above forwards here with
   * DataBindingUtil's default.
   */
  @NonNull
  @Deprecated
  public static FragmentCustomModeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCustomModeSettingsBinding>inflateInternal(inflater, R.layout.fragment_custom_mode_settings, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the XML root's layout params are ignored until the view is attached.
   */
  @NonNull
  public static FragmentCustomModeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated twin of the overload above that takes the component directly.
   */
  @NonNull
  @Deprecated
  public static FragmentCustomModeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCustomModeSettingsBinding>inflateInternal(inflater, R.layout.fragment_custom_mode_settings, null, false, component);
  }

  /**
   * Wraps an existing view with the default component instead of inflating a new tree.
   */
  public static FragmentCustomModeSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCustomModeSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view was inflated from fragment_custom_mode_settings: its root tag is checked.
    return (FragmentCustomModeSettingsBinding)bind(component, view, R.layout.fragment_custom_mode_settings);
  }
}
