/*
 * Exposes the onboarding screen's views: a toolbar, a scroll view, a skip button, dividers and
 * several rows. Each row is a title, details text, an action button and a tick image. The rows are
 * location setting, location, activity, white list and launch, and three of them also carry a
 * ConstraintLayout Group. The inflate overloads send R.layout.fragment_onboarding to
 * ViewDataBinding.inflateInternal, and the bind overloads send it to ViewDataBinding.bind. The
 * shorter forms add DataBindingUtil.getDefaultComponent(). FragmentOnboardingBindingImpl fills the
 * thirty view fields from its mapped slot array.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.R;

/**
 * Abstract so that only the subclass, which knows each view's slot, can supply the views.
 */
public abstract class FragmentOnboardingBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton activityButton;

  @NonNull
  public final TextView activityDetails;

  /**
   * A Group sets visibility for every view it references; activityPermissionGroup, autoStartGroup
   * and locationSettingGroup each let one field toggle a whole row.
   */
  @NonNull
  public final Group activityPermissionGroup;

  @NonNull
  public final AppCompatImageView activityTick;

  @NonNull
  public final TextView activityTitle;

  /**
   * The launch row's button is autoStartUpButton, not launchButton, so code that works row by row
   * through the name pattern must special-case it.
   */
  @NonNull
  public final Group autoStartGroup;

  @NonNull
  public final MaterialButton autoStartUpButton;

  /**
   * divider, divider0, divider2 and divider3 are plain View instances with no behaviour here;
   * their suffixes do not follow slot order (divider0 is slot 8, divider is slot 13).
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider0;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final TextView launchDetails;

  @NonNull
  public final AppCompatImageView launchTick;

  @NonNull
  public final TextView launchTitle;

  @NonNull
  public final MaterialButton locationButton;

  @NonNull
  public final TextView locationDetails;

  @NonNull
  public final MaterialButton locationSettingButton;

  @NonNull
  public final TextView locationSettingDetails;

  @NonNull
  public final Group locationSettingGroup;

  @NonNull
  public final AppCompatImageView locationSettingTick;

  @NonNull
  public final TextView locationSettingTitle;

  @NonNull
  public final AppCompatImageView locationTick;

  @NonNull
  public final TextView locationTitle;

  /**
   * The scroll view is the only container exposed as a field; the rows inside it are reached
   * through their own fields.
   */
  @NonNull
  public final ScrollView scroll;

  /**
   * The skip button sits outside the row pattern and is the last mapped view (slot 30).
   */
  @NonNull
  public final MaterialButton skipButton;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final MaterialButton whiteListButton;

  @NonNull
  public final TextView whiteListDetails;

  @NonNull
  public final AppCompatImageView whiteListTick;

  @NonNull
  public final TextView whiteListTitle;

  /**
   * Parameters follow alphabetical field order, while the subclass reads them from slot indices.
   * For example, activityButton comes first here but is bindings[18] there. Adding or renaming a
   * view means changing both this list and the cast list in the same position.
   */
  protected FragmentOnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton activityButton, TextView activityDetails, Group activityPermissionGroup,
      AppCompatImageView activityTick, TextView activityTitle, Group autoStartGroup,
      MaterialButton autoStartUpButton, View divider, View divider0, View divider2, View divider3,
      TextView launchDetails, AppCompatImageView launchTick, TextView launchTitle,
      MaterialButton locationButton, TextView locationDetails,
      MaterialButton locationSettingButton, TextView locationSettingDetails,
      Group locationSettingGroup, AppCompatImageView locationSettingTick,
      TextView locationSettingTitle, AppCompatImageView locationTick, TextView locationTitle,
      ScrollView scroll, MaterialButton skipButton, MaterialToolbar topAppBar,
      MaterialButton whiteListButton, TextView whiteListDetails, AppCompatImageView whiteListTick,
      TextView whiteListTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityButton = activityButton;
    this.activityDetails = activityDetails;
    this.activityPermissionGroup = activityPermissionGroup;
    this.activityTick = activityTick;
    this.activityTitle = activityTitle;
    this.autoStartGroup = autoStartGroup;
    this.autoStartUpButton = autoStartUpButton;
    this.divider = divider;
    this.divider0 = divider0;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.launchDetails = launchDetails;
    this.launchTick = launchTick;
    this.launchTitle = launchTitle;
    this.locationButton = locationButton;
    this.locationDetails = locationDetails;
    this.locationSettingButton = locationSettingButton;
    this.locationSettingDetails = locationSettingDetails;
    this.locationSettingGroup = locationSettingGroup;
    this.locationSettingTick = locationSettingTick;
    this.locationSettingTitle = locationSettingTitle;
    this.locationTick = locationTick;
    this.locationTitle = locationTitle;
    this.scroll = scroll;
    this.skipButton = skipButton;
    this.topAppBar = topAppBar;
    this.whiteListButton = whiteListButton;
    this.whiteListDetails = whiteListDetails;
    this.whiteListTick = whiteListTick;
    this.whiteListTitle = whiteListTitle;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_onboarding under root, attaching only if attachToRoot is true.
    return ViewDataBinding.<FragmentOnboardingBinding>inflateInternal(inflater, R.layout.fragment_onboarding, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns the inflated tree with no parent.
    return ViewDataBinding.<FragmentOnboardingBinding>inflateInternal(inflater, R.layout.fragment_onboarding, null, false, component);
  }

  public static FragmentOnboardingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOnboardingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a fragment_onboarding layout.
    return (FragmentOnboardingBinding)bind(component, view, R.layout.fragment_onboarding);
  }
}
