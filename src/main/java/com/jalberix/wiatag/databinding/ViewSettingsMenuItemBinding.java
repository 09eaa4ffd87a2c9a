/*
 * Binds the settings menu row layout: icon, title and subtitle text, a switch, an arrow image, and
 * top and bottom dividers, all held as non-null public fields on a ConstraintLayout root. An
 * instance comes either from inflate, which creates the layout and may attach it to a parent, or
 * from bind on an existing root. bind searches the seven children in a fixed order and fails on
 * the first absent one, so a binding never exists with a missing view.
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

public final class ViewSettingsMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowImageView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final SwitchCompat switchView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final View topDivider;

  /**
   * Private; the NonNull marks on the fields rely on bind having checked each argument.
   */
  private ViewSettingsMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowImageView, @NonNull View bottomDivider,
      @NonNull AppCompatImageView iconImageView, @NonNull TextView subtitleTextView,
      @NonNull SwitchCompat switchView, @NonNull TextView titleTextView,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.bottomDivider = bottomDivider;
    this.iconImageView = iconImageView;
    this.subtitleTextView = subtitleTextView;
    this.switchView = switchView;
    this.titleTextView = titleTextView;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no container layout params.
   */
  @NonNull
  public static ViewSettingsMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root itself. The separate addView call runs only when
   * attachToParent is true, and then needs a non-null parent.
   */
  @NonNull
  public static ViewSettingsMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_settings_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsMenuItemBinding bind(@NonNull View rootView) {
    // Records the ID of the lookup in progress; after a break it is the first missing view's ID.
    int id;
    missingId: {
      id = R.id.arrowImageView;
      AppCompatImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      // Both dividers are typed as plain View, so any view class with these IDs satisfies the
      // lookup.
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.switchView;
      SwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // Runs only when no lookup broke out of the block; a root other than a ConstraintLayout
      // makes the cast throw.
      return new ViewSettingsMenuItemBinding((ConstraintLayout) rootView, arrowImageView,
          bottomDivider, iconImageView, subtitleTextView, switchView, titleTextView, topDivider);
    }
    // Example: a root lacking both subtitleTextView and topDivider reports only subtitleTextView,
    // since it is searched first and the block ends there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
