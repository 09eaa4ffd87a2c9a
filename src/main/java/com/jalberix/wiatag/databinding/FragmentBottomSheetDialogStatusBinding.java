/*
 * Gives typed access to the four views of the fragment_bottom_sheet_dialog_status layout: a status
 * icon, a RecyclerView, a title and a top divider. The inflate overloads build those views from
 * the layout resource, and bind wraps a view already inflated from it. Each overload without a
 * component argument delegates to its counterpart that takes one and passes DataBindingUtil's
 * default component. All four fields are final and are set once, in the constructor, from views a
 * subclass has already found.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalberix.wiatag.R;

public abstract class FragmentBottomSheetDialogStatusBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView statusIcon;

  @NonNull
  public final RecyclerView statusRecycler;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topDivider;

  /**
   * Stores the views in the order received: icon, recycler, title, divider. _localFieldCount goes
   * to the base and sets how many observable fields it tracks.
   */
  protected FragmentBottomSheetDialogStatusBinding(Object _bindingComponent, View _root,
      int _localFieldCount, androidx.appcompat.widget.AppCompatImageView statusIcon,
      RecyclerView statusRecycler, TextView title, View topDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusIcon = statusIcon;
    this.statusRecycler = statusRecycler;
    this.title = title;
    this.topDivider = topDivider;
  }

  @NonNull
  public static FragmentBottomSheetDialogStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the new views are added to root. With false, root only supplies
    // layout parameters and the caller adds the returned view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentBottomSheetDialogStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBottomSheetDialogStatusBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet_dialog_status, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBottomSheetDialogStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the resulting root view is detached and has no parent layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentBottomSheetDialogStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false matches calling the three-argument overload with those
    // values.
    return ViewDataBinding.<FragmentBottomSheetDialogStatusBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet_dialog_status, null, false, component);
  }

  public static FragmentBottomSheetDialogStatusBinding bind(@NonNull View view) {
    // The view must come from fragment_bottom_sheet_dialog_status, because the overload below
    // binds it against that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentBottomSheetDialogStatusBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base which binding to produce, and the cast narrows the result to
    // this type.
    return (FragmentBottomSheetDialogStatusBinding)bind(component, view, R.layout.fragment_bottom_sheet_dialog_status);
  }
}
