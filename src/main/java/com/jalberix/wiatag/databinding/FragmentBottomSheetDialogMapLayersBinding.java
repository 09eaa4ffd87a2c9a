/*
 * Holds typed references to the views of the fragment_bottom_sheet_dialog_map_layers layout. That
 * layout has a header made of a status icon, a title and a divider, along with five radio buttons,
 * a RadioGroup and a RecyclerView. The inflate methods create the views from the layout resource,
 * and bind wraps a view that was already inflated from it. Each overload without a component
 * argument delegates to its counterpart that takes one and passes DataBindingUtil's default
 * component. A subclass finds the views and passes them to the constructor, and since every field
 * is final, the references stay fixed for the binding's life.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalberix.wiatag.R;

public abstract class FragmentBottomSheetDialogMapLayersBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatRadioButton googleDefaultRadioButton;

  @NonNull
  public final AppCompatRadioButton googleHybridRadioButton;

  @NonNull
  public final AppCompatRadioButton googleSatelliteRadioButton;

  @NonNull
  public final AppCompatRadioButton googleTerrainRadioButton;

  @NonNull
  public final RadioGroup layersRadioGroup;

  @NonNull
  public final RecyclerView layersRecycler;

  @NonNull
  public final AppCompatRadioButton openStreetRadioButton;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topDivider;

  /**
   * Only stores the views it receives. Argument position, not name, decides which field each view
   * lands in, and five parameters share the AppCompatRadioButton type, so a swapped order compiles
   * and silently mixes up the buttons. _localFieldCount goes to the base and tells it how many
   * observable fields to track; the subclass shown here passes 0.
   */
  protected FragmentBottomSheetDialogMapLayersBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatRadioButton googleDefaultRadioButton,
      AppCompatRadioButton googleHybridRadioButton, AppCompatRadioButton googleSatelliteRadioButton,
      AppCompatRadioButton googleTerrainRadioButton, RadioGroup layersRadioGroup,
      RecyclerView layersRecycler, AppCompatRadioButton openStreetRadioButton,
      AppCompatImageView statusIcon, TextView title, View topDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.googleDefaultRadioButton = googleDefaultRadioButton;
    this.googleHybridRadioButton = googleHybridRadioButton;
    this.googleSatelliteRadioButton = googleSatelliteRadioButton;
    this.googleTerrainRadioButton = googleTerrainRadioButton;
    this.layersRadioGroup = layersRadioGroup;
    this.layersRecycler = layersRecycler;
    this.openStreetRadioButton = openStreetRadioButton;
    this.statusIcon = statusIcon;
    this.title = title;
    this.topDivider = topDivider;
  }

  /**
   * With attachToRoot true, the new views are added to root. With false, root only supplies layout
   * parameters and the caller must add the returned root view itself.
   */
  @NonNull
  public static FragmentBottomSheetDialogMapLayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentBottomSheetDialogMapLayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBottomSheetDialogMapLayersBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet_dialog_map_layers, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBottomSheetDialogMapLayersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view is detached and has no parent layout parameters
    // until the caller adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentBottomSheetDialogMapLayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false is the same as calling the three-argument overload above
    // with those values.
    return ViewDataBinding.<FragmentBottomSheetDialogMapLayersBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet_dialog_map_layers, null, false, component);
  }

  /**
   * The view must have been inflated from fragment_bottom_sheet_dialog_map_layers, because the
   * overload below binds it against that layout id.
   */
  public static FragmentBottomSheetDialogMapLayersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentBottomSheetDialogMapLayersBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base which binding to produce for the view, and the cast narrows the
    // ViewDataBinding result to this type.
    return (FragmentBottomSheetDialogMapLayersBinding)bind(component, view, R.layout.fragment_bottom_sheet_dialog_map_layers);
  }
}
