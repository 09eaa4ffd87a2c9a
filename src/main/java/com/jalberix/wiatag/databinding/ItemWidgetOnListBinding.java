/*
 * Binds the list item layout to typed fields, one per required child view, so callers reach the
 * card, icon, hint text, progress container and attention marker without their own lookups. Both
 * inflate methods end in bind, and a caller can also pass an already inflated root straight to
 * bind. Either way the binding exists only once every child has been found.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

public final class ItemWidgetOnListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView attentionView;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final CardView itemCard;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final TextView textView;

  /**
   * Private so that instances come only from bind, which has already checked every view for null.
   */
  private ItemWidgetOnListBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView attentionView, @NonNull TextView hintView,
      @NonNull AppCompatImageView iconImageView, @NonNull CardView itemCard,
      @NonNull FrameLayout progressBar, @NonNull TextView textView) {
    this.rootView = rootView;
    this.attentionView = attentionView;
    this.hintView = hintView;
    this.iconImageView = iconImageView;
    this.itemCard = itemCard;
    this.progressBar = progressBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated detached. When parent is given, it only supplies layout params,
   * and the view is attached by hand afterwards, so attachToParent true requires a non-null
   * parent.
   */
  @NonNull
  public static ItemWidgetOnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_widget_on_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetOnListBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, so after a break it names the first one that was
    // not found.
    int id;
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

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ItemWidgetOnListBinding((FrameLayout) rootView, attentionView, hintView,
          iconImageView, itemCard, progressBar, textView);
    }
    // Example: if hintView is absent, the block is left with id set to R.id.hintView. The later
    // views go unchecked, and the message carries hintView's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
