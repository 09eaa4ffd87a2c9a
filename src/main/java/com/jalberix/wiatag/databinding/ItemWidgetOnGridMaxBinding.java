/*
 * Binds the item_widget_on_grid_max layout: a ConstraintLayout root with two image views, two
 * TextViews, a CardView, a ProgressBar and a FrameLayout. Inflation goes through inflate, which
 * never lets the inflater attach, adds the root to parent itself when asked, and passes it to
 * bind. bind looks up the seven children in a fixed order and returns a binding only if every one
 * exists. Otherwise it throws naming the first missing ID.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

public final class ItemWidgetOnGridMaxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView attentionView;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final CardView itemCard;

  /**
   * This ProgressBar and the FrameLayout below are separate views, and both must exist under the
   * root for bind to succeed.
   */
  @NonNull
  public final ProgressBar progressBarCircle;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final TextView textView;

  private ItemWidgetOnGridMaxBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView attentionView, @NonNull TextView hintView,
      @NonNull AppCompatImageView iconImageView, @NonNull CardView itemCard,
      @NonNull ProgressBar progressBarCircle, @NonNull FrameLayout progressLayout,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.attentionView = attentionView;
    this.hintView = hintView;
    this.iconImageView = iconImageView;
    this.itemCard = itemCard;
    this.progressBarCircle = progressBarCircle;
    this.progressLayout = progressLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnGridMaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetOnGridMaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false gives the root layout params from parent while
    // returning the inflated root itself.
    View root = inflater.inflate(R.layout.item_widget_on_grid_max, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetOnGridMaxBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so the thrown message reports the first failure in this order.
    // For a layout missing only progressLayout, the first five lookups succeed and the message
    // ends in id/progressLayout.
    missingId: {
      id = R.id.attentionView;
      AppCompatImageView attentionView = ViewBindings.findChildViewById(rootView, id);
      if (attentionView == null) {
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

      id = R.id.progressBarCircle;
      ProgressBar progressBarCircle = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCircle == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // This throws ClassCastException unless the root is a ConstraintLayout.
      return new ItemWidgetOnGridMaxBinding((ConstraintLayout) rootView, attentionView, hintView,
          iconImageView, itemCard, progressBarCircle, progressLayout, textView);
    }
    // This is reached only after a break, so id never names a view that was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
