/*
 * Declares the typed handles of the map screen layout and the static entry points that inflate it
 * or attach to an existing tree built from it. All inflate and bind overloads end in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_map and cast the result to this
 * abstract type. The subclass supplies the final fields through the protected constructor.
 * sosWidget is a nested ItemWidgetOnListBinding over the included widget, so its inner views are
 * reached through it.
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

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.CatchTouchFrameLayout;

/**
 * Binding for R.layout.fragment_map: the map in its touch-catching frame, the map buttons, the
 * included SOS widget (item_widget_on_list) and the widget row.
 */
public abstract class FragmentMapBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton compassImageView;

  @NonNull
  public final CatchTouchFrameLayout frameLayout;

  @NonNull
  public final FloatingActionButton layersImageView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ItemWidgetOnListBinding sosWidget;

  @NonNull
  public final FloatingActionButton targetImageView;

  @NonNull
  public final RecyclerView widgetsRecyclerView;

  /**
   * Parameters follow alphabetical field order; the subclass passes the views in that order.
   */
  protected FragmentMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton compassImageView, CatchTouchFrameLayout frameLayout,
      FloatingActionButton layersImageView, MapView mapView, ItemWidgetOnListBinding sosWidget,
      FloatingActionButton targetImageView, RecyclerView widgetsRecyclerView) {
    // The base class uses _localFieldCount for its observed-field slots; the subclass passes 0, so
    // nothing here is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.compassImageView = compassImageView;
    this.frameLayout = frameLayout;
    this.layersImageView = layersImageView;
    this.mapView = mapView;
    this.sosWidget = sosWidget;
    this.targetImageView = targetImageView;
    this.widgetsRecyclerView = widgetsRecyclerView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, which is null unless DataBindingUtil.setDefaultComponent
    // installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout parameters, and attachToRoot decides whether the new tree is
    // also added to it.
    return ViewDataBinding.<FragmentMapBinding>inflateInternal(inflater, R.layout.fragment_map, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, so the caller adds the returned root to a container
    // itself.
    return ViewDataBinding.<FragmentMapBinding>inflateInternal(inflater, R.layout.fragment_map, null, false, component);
  }

  public static FragmentMapBinding bind(@NonNull View view) {
    // Uses the same default component as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMapBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view was inflated from fragment_map: its root tag is checked.
    return (FragmentMapBinding)bind(component, view, R.layout.fragment_map);
  }
}
