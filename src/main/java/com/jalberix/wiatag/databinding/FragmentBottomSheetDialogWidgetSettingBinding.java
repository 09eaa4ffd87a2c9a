/*
 * Gives typed access to the twenty views of the fragment_bottom_sheet_dialog_widget_setting
 * layout. These include a drag view, a title and divider, an icon and widget name, two switches,
 * and an input area made of a label, an edit text and a ConstraintLayout Group. There are also
 * small and big cards that each hold an icon and a context image, two more input cards, a type
 * label and a guideline. The inflate overloads build these views from the layout resource, and
 * bind wraps a view already inflated from it. Each overload without a component argument delegates
 * to its counterpart that takes one and passes DataBindingUtil's default component.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.jalberix.wiatag.R;

public abstract class FragmentBottomSheetDialogWidgetSettingBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView bigContext;

  @NonNull
  public final AppCompatImageView bigIcon;

  @NonNull
  public final MaterialCardView bigView;

  @NonNull
  public final View dragView;

  /**
   * A Guideline is an invisible positioning helper for ConstraintLayout; it draws nothing and only
   * anchors constraints.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialCardView inputContextOne;

  @NonNull
  public final MaterialCardView inputContextTwo;

  @NonNull
  public final AppCompatEditText inputEditText;

  @NonNull
  public final TextView inputLabel;

  /**
   * A ConstraintLayout Group holds no children of its own. Setting its visibility applies that
   * visibility to every view it references in the layout, such as the input label and edit text if
   * the layout lists them.
   */
  @NonNull
  public final Group inputLayout;

  @NonNull
  public final AppCompatImageView smallContext;

  @NonNull
  public final AppCompatImageView smallIcon;

  @NonNull
  public final MaterialCardView smallView;

  @NonNull
  public final SwitchCompat switchField;

  @NonNull
  public final SwitchCompat switchMaterial;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topDivider;

  @NonNull
  public final TextView widgetName;

  @NonNull
  public final TextView widgetTypeLabel;

  /**
   * The parameters follow the alphabetical order of the field names, and a subclass must pass its
   * views in exactly this order. Several types repeat: five AppCompatImageView, four
   * MaterialCardView, four TextView and two SwitchCompat. Because of that, a wrong argument order
   * still compiles but wires the wrong view into a field.
   */
  protected FragmentBottomSheetDialogWidgetSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView bigContext, AppCompatImageView bigIcon,
      MaterialCardView bigView, View dragView, Guideline guideline, AppCompatImageView icon,
      MaterialCardView inputContextOne, MaterialCardView inputContextTwo,
      AppCompatEditText inputEditText, TextView inputLabel, Group inputLayout,
      AppCompatImageView smallContext, AppCompatImageView smallIcon, MaterialCardView smallView,
      SwitchCompat switchField, SwitchCompat switchMaterial, TextView title, View topDivider,
      TextView widgetName, TextView widgetTypeLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bigContext = bigContext;
    this.bigIcon = bigIcon;
    this.bigView = bigView;
    this.dragView = dragView;
    this.guideline = guideline;
    this.icon = icon;
    this.inputContextOne = inputContextOne;
    this.inputContextTwo = inputContextTwo;
    this.inputEditText = inputEditText;
    this.inputLabel = inputLabel;
    this.inputLayout = inputLayout;
    this.smallContext = smallContext;
    this.smallIcon = smallIcon;
    this.smallView = smallView;
    this.switchField = switchField;
    this.switchMaterial = switchMaterial;
    this.title = title;
    this.topDivider = topDivider;
    this.widgetName = widgetName;
    this.widgetTypeLabel = widgetTypeLabel;
  }

  @NonNull
  public static FragmentBottomSheetDialogWidgetSettingBinding inflate(@NonNull LayoutInflater inflater,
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
  public static FragmentBottomSheetDialogWidgetSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBottomSheetDialogWidgetSettingBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet_dialog_widget_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBottomSheetDialogWidgetSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root view is detached and has no parent layout
    // parameters yet.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentBottomSheetDialogWidgetSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false matches calling the three-argument overload with those
    // values.
    return ViewDataBinding.<FragmentBottomSheetDialogWidgetSettingBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet_dialog_widget_setting, null, false, component);
  }

  public static FragmentBottomSheetDialogWidgetSettingBinding bind(@NonNull View view) {
    // The view must come from fragment_bottom_sheet_dialog_widget_setting, because the overload
    // below binds it against that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentBottomSheetDialogWidgetSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base which binding to produce, and the cast narrows the result to
    // this type.
    return (FragmentBottomSheetDialogWidgetSettingBinding)bind(component, view, R.layout.fragment_bottom_sheet_dialog_widget_setting);
  }
}
