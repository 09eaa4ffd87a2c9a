/*
 * Binds the view_toast_info layout: a label, an image view and the root ConstraintLayout, which
 * also fills the layout field. inflate creates the tree from the resource and hands its root to
 * bind. bind checks each child in turn and either builds the binding or throws naming the first id
 * it could not find.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

public final class ViewToastInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView successImage;

  /**
   * Stores views that bind has already resolved. rootView and layout receive the same reference.
   */
  private ViewToastInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label,
      @NonNull ConstraintLayout layout, @NonNull AppCompatImageView successImage) {
    this.rootView = rootView;
    this.label = label;
    this.layout = layout;
    this.successImage = successImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToastInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container shapes the root's LayoutParams, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToastInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here. Attaching through addView below keeps the returned
    // root equal to the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.view_toast_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToastInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Leaving this labelled block by break is the only way to reach the throw below. A full run
    // returns inside it.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // This cast comes after the label check. A root of another type with no label therefore
      // fails with the missing-id exception before this cast is reached.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.successImage;
      AppCompatImageView successImage = ViewBindings.findChildViewById(rootView, id);
      if (successImage == null) {
        break missingId;
      }

      return new ViewToastInfoBinding((ConstraintLayout) rootView, label, layout, successImage);
    }
    // Here id still holds the value set just before the failed lookup, e.g. R.id.label if the
    // first lookup found nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
