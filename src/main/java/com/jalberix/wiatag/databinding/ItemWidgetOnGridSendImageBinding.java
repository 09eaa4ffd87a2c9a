/*
 * Binds the item_widget_on_grid_send_image layout: a ConstraintLayout root holding image views, a
 * MaterialButton, a CardView, a ConstraintLayout Group, a ProgressBar, a FrameLayout, a
 * RecyclerView and a TextView. The inflate overloads inflate without letting the inflater attach,
 * add the root to parent when asked, and pass it to bind. bind resolves the nine children in a
 * fixed order. It either builds the binding with all of them or throws naming the first ID it
 * could not find, so a constructed instance holds no null field.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.R;

public final class ItemWidgetOnGridSendImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView attentionView;

  @NonNull
  public final MaterialButton chooseFromGalleryButton;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final CardView itemCard;

  /**
   * A ConstraintLayout Group is a helper rather than a drawn view. Visibility set on it is applied
   * to the views it references.
   */
  @NonNull
  public final Group progressBar;

  @NonNull
  public final ProgressBar progressBarCircle;

  @NonNull
  public final FrameLayout progressLayout;

  /**
   * The RecyclerView is bound as found, and no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView sendImageRecycler;

  @NonNull
  public final TextView textView;

  private ItemWidgetOnGridSendImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView attentionView,
      @NonNull MaterialButton chooseFromGalleryButton, @NonNull AppCompatImageView iconImageView,
      @NonNull CardView itemCard, @NonNull Group progressBar,
      @NonNull ProgressBar progressBarCircle, @NonNull FrameLayout progressLayout,
      @NonNull RecyclerView sendImageRecycler, @NonNull TextView textView) {
    this.rootView = rootView;
    this.attentionView = attentionView;
    this.chooseFromGalleryButton = chooseFromGalleryButton;
    this.iconImageView = iconImageView;
    this.itemCard = itemCard;
    this.progressBar = progressBar;
    this.progressBarCircle = progressBarCircle;
    this.progressLayout = progressLayout;
    this.sendImageRecycler = sendImageRecycler;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnGridSendImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetOnGridSendImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, provides the root's layout params. Attachment happens only through the
    // addView call below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_widget_on_grid_send_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetOnGridSendImageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the view that failed. For
    // example, if the layout has the first four children but no progressBar, the fifth lookup
    // returns null and the message ends in id/progressBar. Later views are never searched.
    missingId: {
      id = R.id.attentionView;
      AppCompatImageView attentionView = ViewBindings.findChildViewById(rootView, id);
      if (attentionView == null) {
        break missingId;
      }

      id = R.id.chooseFromGalleryButton;
      MaterialButton chooseFromGalleryButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseFromGalleryButton == null) {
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
      // ViewBindings.findChildViewById is generic, so the Group type is fixed by this assignment.
      // A view with this ID of an unrelated type would fail here with ClassCastException.
      Group progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.sendImageRecycler;
      RecyclerView sendImageRecycler = ViewBindings.findChildViewById(rootView, id);
      if (sendImageRecycler == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // This throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemWidgetOnGridSendImageBinding((ConstraintLayout) rootView, attentionView,
          chooseFromGalleryButton, iconImageView, itemCard, progressBar, progressBarCircle,
          progressLayout, sendImageRecycler, textView);
    }
    // This is reached only after a break. getResourceName converts id to package:type/entry text
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
