/*
 * Wraps the beacon map marker layout so its attention, status and icon images are held as typed
 * fields that are never null. Both inflate methods end in bind. It checks the three views in a
 * fixed order and either builds the binding or fails on the first one that is absent.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

public final class ItemWidgetOnMapBeaconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView attentionView;

  @NonNull
  public final AppCompatImageView beaconStatusView;

  @NonNull
  public final AppCompatImageView iconImageView;

  private ItemWidgetOnMapBeaconBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView attentionView, @NonNull AppCompatImageView beaconStatusView,
      @NonNull AppCompatImageView iconImageView) {
    this.rootView = rootView;
    this.attentionView = attentionView;
    this.beaconStatusView = beaconStatusView;
    this.iconImageView = iconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnMapBeaconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself; with attachToParent true the root is added to parent
   * afterwards, so that case needs a non-null parent.
   */
  @NonNull
  public static ItemWidgetOnMapBeaconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_widget_on_map_beacon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetOnMapBeaconBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path reports whichever view ID failed first.
    int id;
    missingId: {
      id = R.id.attentionView;
      AppCompatImageView attentionView = ViewBindings.findChildViewById(rootView, id);
      if (attentionView == null) {
        break missingId;
      }

      id = R.id.beaconStatusView;
      AppCompatImageView beaconStatusView = ViewBindings.findChildViewById(rootView, id);
      if (beaconStatusView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root must be a ConstraintLayout or the
      // cast fails.
      return new ItemWidgetOnMapBeaconBinding((ConstraintLayout) rootView, attentionView,
          beaconStatusView, iconImageView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
