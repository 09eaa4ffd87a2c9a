/*
 * Binds the item_widget_on_grid_beacon layout, a ConstraintLayout root holding three image views,
 * two TextViews and a CardView. Both inflate overloads inflate without attaching, add the root to
 * the parent if asked, and delegate to bind. bind resolves the six children one after another and
 * builds the instance only when all are present, so its public fields are non-null. Otherwise it
 * throws naming the first ID not found.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

public final class ItemWidgetOnGridBeaconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView attentionView;

  @NonNull
  public final AppCompatImageView beaconStatusView;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final CardView itemCard;

  @NonNull
  public final TextView textView;

  private ItemWidgetOnGridBeaconBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView attentionView, @NonNull AppCompatImageView beaconStatusView,
      @NonNull TextView hintView, @NonNull AppCompatImageView iconImageView,
      @NonNull CardView itemCard, @NonNull TextView textView) {
    this.rootView = rootView;
    this.attentionView = attentionView;
    this.beaconStatusView = beaconStatusView;
    this.hintView = hintView;
    this.iconImageView = iconImageView;
    this.itemCard = itemCard;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnGridBeaconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetOnGridBeaconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params for the root here. If attachToParent is true, parent must
    // be non-null for the addView call.
    View root = inflater.inflate(R.layout.item_widget_on_grid_beacon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetOnGridBeaconBinding bind(@NonNull View rootView) {
    int id;
    // The label lets every failed lookup share one throw. id is reassigned before each lookup, so
    // it names the view that stopped the sequence. For example, a layout lacking both hintView and
    // textView reports id/hintView, since hintView is checked first.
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

      id = R.id.hintView;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.itemCard;
      CardView itemCard = ViewBindings.findChildViewById(rootView, id);
      if (itemCard == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind is given a root of another type.
      return new ItemWidgetOnGridBeaconBinding((ConstraintLayout) rootView, attentionView,
          beaconStatusView, hintView, iconImageView, itemCard, textView);
    }
    // getResourceName maps the int ID to package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
