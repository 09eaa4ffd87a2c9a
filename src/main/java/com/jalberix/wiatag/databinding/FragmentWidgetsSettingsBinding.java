/*
 * Declares the binding type for fragment_widgets_settings: a toolbar and a widget list held as
 * public final fields, plus static factories. Inflate overloads without a component fall through
 * to the deprecated ones with DataBindingUtil's default component, and those call inflateInternal
 * with the layout id. bind wraps a view inflated elsewhere. The subclass finds both views and
 * passes them to the constructor in parameter order.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.jalberix.wiatag.R;

/**
 * Binding for R.layout.fragment_widgets_settings: toolbar (reorder and check items) and widgets.
 */
public abstract class FragmentWidgetsSettingsBinding extends ViewDataBinding {
  /**
   * Toolbar found through slot 1 of the subclass's id table.
   */
  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * List found through slot 2. This binding sets no adapter on it.
   */
  @NonNull
  public final RecyclerView widgetsRecyclerView;

  /**
   * Parameters follow alphabetical field order; the subclass passes the views in that order.
   */
  protected FragmentWidgetsSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialToolbar topAppBar, RecyclerView widgetsRecyclerView) {
    // The parent stores root and component first. The subclass passes 0 as the observable field
    // count.
    super(_bindingComponent, _root, _localFieldCount);
    // Final fields, so each is assigned once here.
    this.topAppBar = topAppBar;
    this.widgetsRecyclerView = widgetsRecyclerView;
  }

  @NonNull
  public static FragmentWidgetsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWidgetsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root. The binding always wraps the
    // layout's root.
    return ViewDataBinding.<FragmentWidgetsSettingsBinding>inflateInternal(inflater, R.layout.fragment_widgets_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWidgetsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWidgetsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the tree detached.
    return ViewDataBinding.<FragmentWidgetsSettingsBinding>inflateInternal(inflater, R.layout.fragment_widgets_settings, null, false, component);
  }

  public static FragmentWidgetsSettingsBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWidgetsSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view was inflated from fragment_widgets_settings: its root tag is checked.
    return (FragmentWidgetsSettingsBinding)bind(component, view, R.layout.fragment_widgets_settings);
  }
}
