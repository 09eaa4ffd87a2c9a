/*
 * Exposes the views of the fragment_change_mode layout as typed, non-null final fields and
 * provides static factories that either inflate that layout or wrap a view already inflated from
 * it. Every factory ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.fragment_change_mode, and the concrete FragmentChangeModeBindingImpl resolves each view
 * and hands it to the protected constructor. The fields fall into three mode cards (lite,
 * standard, custom) with their circles, titles, details, dividers, feature texts and ticks, plus a
 * toolbar, a top divider and a location button. All are assigned once in the constructor and,
 * being final, never change afterwards.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.jalberix.wiatag.R;

/**
 * Abstract so callers depend only on this field set, while FragmentChangeModeBindingImpl supplies
 * the slot mapping and the dirty-flag handling.
 */
public abstract class FragmentChangeModeBinding extends ViewDataBinding {
  /**
   * Typed as plain View, so the cast in the implementation succeeds whatever widget the layout
   * uses for this divider; it receives binding slot 27.
   */
  @NonNull
  public final View customDivider1;

  @NonNull
  public final View customDivider2;

  @NonNull
  public final View customDivider3;

  @NonNull
  public final MaterialCardView customModeCard;

  @NonNull
  public final AppCompatImageView customModeCircle;

  @NonNull
  public final TextView customModeDetailsText;

  @NonNull
  public final TextView customModeFeature1Text;

  @NonNull
  public final TextView customModeFeature2Text;

  @NonNull
  public final TextView customModeFeature3Text;

  @NonNull
  public final TextView customModeTitleText;

  @NonNull
  public final AppCompatImageView customTick1;

  @NonNull
  public final AppCompatImageView customTick2;

  @NonNull
  public final AppCompatImageView customTick3;

  /**
   * Filled from slot 3, the first of the lite group, which occupies slots 3 to 12 in the
   * implementation's id table.
   */
  @NonNull
  public final MaterialCardView liteModeCard;

  @NonNull
  public final AppCompatImageView liteModeCircle;

  @NonNull
  public final TextView liteModeDetailsText;

  @NonNull
  public final View liteModeDivider1;

  @NonNull
  public final View liteModeDivider2;

  @NonNull
  public final TextView liteModeFeature1Text;

  @NonNull
  public final TextView liteModeFeature2Text;

  @NonNull
  public final AppCompatImageView liteModeTick1;

  @NonNull
  public final AppCompatImageView liteModeTick2;

  @NonNull
  public final TextView liteModeTitleText;

  /**
   * Receives slot 36, the highest slot, which is why the implementation asks mapBindings for 37
   * entries.
   */
  @NonNull
  public final MaterialButton locationButton;

  @NonNull
  public final View standardDivider1;

  @NonNull
  public final View standardDivider2;

  @NonNull
  public final MaterialCardView standardModeCard;

  @NonNull
  public final AppCompatImageView standardModeCircle;

  @NonNull
  public final TextView standardModeDetailsText;

  @NonNull
  public final TextView standardModeFeature1Text;

  @NonNull
  public final TextView standardModeFeature2Text;

  @NonNull
  public final TextView standardModeTitleText;

  @NonNull
  public final AppCompatImageView standardTick1;

  @NonNull
  public final AppCompatImageView standardTick2;

  /**
   * Filled from slot 1; slot 0 is the root LinearLayout, which the implementation keeps privately
   * and does not expose here.
   */
  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final View topDivider;

  /**
   * Only subclasses can call this. Parameters come in alphabetical field order, not layout order,
   * so each argument must be matched by name to the slot the implementation casts for it.
   * _localFieldCount is forwarded to ViewDataBinding as the number of observable fields to track;
   * the implementation passes 0.
   */
  protected FragmentChangeModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View customDivider1, View customDivider2, View customDivider3,
      MaterialCardView customModeCard, AppCompatImageView customModeCircle,
      TextView customModeDetailsText, TextView customModeFeature1Text,
      TextView customModeFeature2Text, TextView customModeFeature3Text,
      TextView customModeTitleText, AppCompatImageView customTick1, AppCompatImageView customTick2,
      AppCompatImageView customTick3, MaterialCardView liteModeCard,
      AppCompatImageView liteModeCircle, TextView liteModeDetailsText, View liteModeDivider1,
      View liteModeDivider2, TextView liteModeFeature1Text, TextView liteModeFeature2Text,
      AppCompatImageView liteModeTick1, AppCompatImageView liteModeTick2,
      TextView liteModeTitleText, MaterialButton locationButton, View standardDivider1,
      View standardDivider2, MaterialCardView standardModeCard,
      AppCompatImageView standardModeCircle, TextView standardModeDetailsText,
      TextView standardModeFeature1Text, TextView standardModeFeature2Text,
      TextView standardModeTitleText, AppCompatImageView standardTick1,
      AppCompatImageView standardTick2, MaterialToolbar topAppBar, View topDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customDivider1 = customDivider1;
    this.customDivider2 = customDivider2;
    this.customDivider3 = customDivider3;
    this.customModeCard = customModeCard;
    this.customModeCircle = customModeCircle;
    this.customModeDetailsText = customModeDetailsText;
    this.customModeFeature1Text = customModeFeature1Text;
    this.customModeFeature2Text = customModeFeature2Text;
    this.customModeFeature3Text = customModeFeature3Text;
    this.customModeTitleText = customModeTitleText;
    this.customTick1 = customTick1;
    this.customTick2 = customTick2;
    this.customTick3 = customTick3;
    this.liteModeCard = liteModeCard;
    this.liteModeCircle = liteModeCircle;
    this.liteModeDetailsText = liteModeDetailsText;
    this.liteModeDivider1 = liteModeDivider1;
    this.liteModeDivider2 = liteModeDivider2;
    this.liteModeFeature1Text = liteModeFeature1Text;
    this.liteModeFeature2Text = liteModeFeature2Text;
    this.liteModeTick1 = liteModeTick1;
    this.liteModeTick2 = liteModeTick2;
    this.liteModeTitleText = liteModeTitleText;
    this.locationButton = locationButton;
    this.standardDivider1 = standardDivider1;
    this.standardDivider2 = standardDivider2;
    this.standardModeCard = standardModeCard;
    this.standardModeCircle = standardModeCircle;
    this.standardModeDetailsText = standardModeDetailsText;
    this.standardModeFeature1Text = standardModeFeature1Text;
    this.standardModeFeature2Text = standardModeFeature2Text;
    this.standardModeTitleText = standardModeTitleText;
    this.standardTick1 = standardTick1;
    this.standardTick2 = standardTick2;
    this.topAppBar = topAppBar;
    this.topDivider = topDivider;
  }

  /**
   * Uses the default component from DataBindingUtil; attachToRoot true adds the inflated root to
   * root, while false only uses root to build layout parameters.
   */
  @NonNull
  public static FragmentChangeModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.fragment_change_mode through inflateInternal with an explicit component,
   * which may be null; the non-deprecated three-argument overload reaches this with the default
   * component.
   */
  @Deprecated
  @NonNull
  public static FragmentChangeModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentChangeModeBinding>inflateInternal(inflater, R.layout.fragment_change_mode, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentChangeModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false for attach, matching the one-argument overload that calls it.
   */
  @Deprecated
  @NonNull
  public static FragmentChangeModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentChangeModeBinding>inflateInternal(inflater, R.layout.fragment_change_mode, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_change_mode instead of inflating a new one, using
   * the default component.
   */
  public static FragmentChangeModeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The base bind looks the binding up by layout id and returns a ViewDataBinding, hence the cast
   * to this type.
   */
  @Deprecated
  public static FragmentChangeModeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentChangeModeBinding)bind(component, view, R.layout.fragment_change_mode);
  }
}
