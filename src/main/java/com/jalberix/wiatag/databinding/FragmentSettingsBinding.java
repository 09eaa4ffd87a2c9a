/*
 * Declares the settings screen's binding type: public final references to sixteen views of
 * fragment_settings, plus static factories that inflate or bind that layout. The inflate overloads
 * without a component pass DataBindingUtil's default component to the deprecated overloads, which
 * hand the layout id to ViewDataBinding.inflateInternal. bind takes the same route through
 * ViewDataBinding's bind for a view that already exists. The concrete subclass finds each view in
 * the inflated tree and passes it to the constructor, so every field is set before any caller sees
 * the binding.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.SettingsMenuItem;

/**
 * Binding for R.layout.fragment_settings: user and unit, the settings rows (SettingsMenuItem), the
 * push channel check boxes, the version and the logout progress layer.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
  /**
   * Push channel check box, found through slot 9 of the subclass's id table. Its TCP counterpart
   * uses slot 10.
   */
  @NonNull
  public final MaterialCheckBox checkBoxPush;

  @NonNull
  public final MaterialCheckBox checkBoxTcp;

  @NonNull
  public final SettingsMenuItem documentationButton;

  @NonNull
  public final SettingsMenuItem logoutButton;

  @NonNull
  public final SettingsMenuItem modesButton;

  @NonNull
  public final SettingsMenuItem nfcAutoSendButton;

  @NonNull
  public final SettingsMenuItem nfcButton;

  /**
   * Overlay frame at slot 16, the last slot, used as the logout progress layer.
   */
  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final SettingsMenuItem scheduleButton;

  @NonNull
  public final SettingsMenuItem sendLogsButton;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final SettingsMenuItem troubleshootingButton;

  @NonNull
  public final TextView uid;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final SettingsMenuItem widgetsButton;

  /**
   * Parameters follow alphabetical field order; the subclass passes the views in that order.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCheckBox checkBoxPush, MaterialCheckBox checkBoxTcp,
      SettingsMenuItem documentationButton, SettingsMenuItem logoutButton,
      SettingsMenuItem modesButton, SettingsMenuItem nfcAutoSendButton, SettingsMenuItem nfcButton,
      FrameLayout progressLayout, SettingsMenuItem scheduleButton, SettingsMenuItem sendLogsButton,
      MaterialToolbar topAppBar, SettingsMenuItem troubleshootingButton, TextView uid,
      TextView userName, TextView versionText, SettingsMenuItem widgetsButton) {
    // The parent stores the root and component before any view field is assigned. The subclass
    // passes 0 for the local field count because the layout has no observable field.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is final, so it is assigned once here and never replaced.
    this.checkBoxPush = checkBoxPush;
    this.checkBoxTcp = checkBoxTcp;
    this.documentationButton = documentationButton;
    this.logoutButton = logoutButton;
    this.modesButton = modesButton;
    this.nfcAutoSendButton = nfcAutoSendButton;
    this.nfcButton = nfcButton;
    this.progressLayout = progressLayout;
    this.scheduleButton = scheduleButton;
    this.sendLogsButton = sendLogsButton;
    this.topAppBar = topAppBar;
    this.troubleshootingButton = troubleshootingButton;
    this.uid = uid;
    this.userName = userName;
    this.versionText = versionText;
    this.widgetsButton = widgetsButton;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root. Either way, the returned
    // binding wraps the layout's root view.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied; the caller attaches the
    // root later.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated tree detached.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
  }

  public static FragmentSettingsBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, for example one from onCreateView, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view was inflated from fragment_settings: its root tag is checked.
    return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
  }
}
