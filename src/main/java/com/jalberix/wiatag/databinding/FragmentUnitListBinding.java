/*
 * Declares the unit list screen's binding type: seven public final view references from
 * fragment_unit_list, assigned once in the constructor, plus static factories. Inflate overloads
 * without a component fall through to the deprecated ones with DataBindingUtil's default
 * component, and those call inflateInternal with the layout id. bind does the same for a view that
 * already exists. The concrete subclass locates each view and hands it to the constructor in
 * parameter order.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.SearchView;

/**
 * Binding for R.layout.fragment_unit_list: toolbar, search, the units, the nothing-found group, the
 * create button, the progress and the warning toasts.
 */
public abstract class FragmentUnitListBinding extends ViewDataBinding {
  /**
   * Warning strip found through slot 7 of the subclass's id table.
   */
  @NonNull
  public final LinearLayout alertsWarning;

  @NonNull
  public final MaterialButton createUnitButton;

  /**
   * A ConstraintLayout Group, so setting its visibility sets the visibility of every view it
   * references.
   */
  @NonNull
  public final Group nothingFoundGroup;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * This binding sets no adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView unitsRecycler;

  /**
   * Parameters follow alphabetical field order; the subclass passes the views in that order.
   */
  protected FragmentUnitListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout alertsWarning, MaterialButton createUnitButton, Group nothingFoundGroup,
      ProgressBar progressBar, SearchView searchView, MaterialToolbar topAppBar,
      RecyclerView unitsRecycler) {
    // The parent stores root and component first. The subclass passes 0 because the layout has no
    // observable field.
    super(_bindingComponent, _root, _localFieldCount);
    // Final fields, so each is assigned once here.
    this.alertsWarning = alertsWarning;
    this.createUnitButton = createUnitButton;
    this.nothingFoundGroup = nothingFoundGroup;
    this.progressBar = progressBar;
    this.searchView = searchView;
    this.topAppBar = topAppBar;
    this.unitsRecycler = unitsRecycler;
  }

  @NonNull
  public static FragmentUnitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUnitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root. The binding always wraps the
    // layout's root.
    return ViewDataBinding.<FragmentUnitListBinding>inflateInternal(inflater, R.layout.fragment_unit_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUnitListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUnitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the tree detached.
    return ViewDataBinding.<FragmentUnitListBinding>inflateInternal(inflater, R.layout.fragment_unit_list, null, false, component);
  }

  public static FragmentUnitListBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUnitListBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view was inflated from fragment_unit_list: its root tag is checked.
    return (FragmentUnitListBinding)bind(component, view, R.layout.fragment_unit_list);
  }
}
