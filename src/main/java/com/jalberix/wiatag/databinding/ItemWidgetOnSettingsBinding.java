/*
 * Builds a typed handle over the settings list item layout: an icon, title text, arrow, two
 * dividers and a visibility switch with its label. A caller inflates the layout, optionally adding
 * it to a parent, or passes an existing root to bind. bind looks up all seven children in a fixed
 * order and returns a binding only if each one exists. Callers then read and write those views
 * directly through the public fields.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

public final class ItemWidgetOnSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowImageView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View visibilityDivider;

  @NonNull
  public final SwitchCompat visibilitySwitch;

  @NonNull
  public final TextView visibilityTextView;

  /**
   * The one path to an instance is bind, so no field is ever left null.
   */
  private ItemWidgetOnSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowImageView, @NonNull View bottomDivider,
      @NonNull AppCompatImageView iconImageView, @NonNull TextView textView,
      @NonNull View visibilityDivider, @NonNull SwitchCompat visibilitySwitch,
      @NonNull TextView visibilityTextView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.bottomDivider = bottomDivider;
    this.iconImageView = iconImageView;
    this.textView = textView;
    this.visibilityDivider = visibilityDivider;
    this.visibilitySwitch = visibilitySwitch;
    this.visibilityTextView = visibilityTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater with attach false lets it size the root from parent's layout
   * params without adding it. The addView call below then attaches the root only on request, and
   * in that case parent must be non-null.
   */
  @NonNull
  public static ItemWidgetOnSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_widget_on_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetOnSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any break skips the constructor call and falls through to the error path,
    // with id still holding the failed lookup's ID.
    missingId: {
      id = R.id.arrowImageView;
      AppCompatImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      // Typed only as View, so any view class with this ID is accepted here.
      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.visibilityDivider;
      View visibilityDivider = ViewBindings.findChildViewById(rootView, id);
      if (visibilityDivider == null) {
        break missingId;
      }

      id = R.id.visibilitySwitch;
      // Example: if visibilitySwitch is missing, the five earlier lookups have succeeded, but the
      // binding is not built and visibilityTextView is never searched.
      SwitchCompat visibilitySwitch = ViewBindings.findChildViewById(rootView, id);
      if (visibilitySwitch == null) {
        break missingId;
      }

      id = R.id.visibilityTextView;
      TextView visibilityTextView = ViewBindings.findChildViewById(rootView, id);
      if (visibilityTextView == null) {
        break missingId;
      }

      return new ItemWidgetOnSettingsBinding((ConstraintLayout) rootView, arrowImageView,
          bottomDivider, iconImageView, textView, visibilityDivider, visibilitySwitch,
          visibilityTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
