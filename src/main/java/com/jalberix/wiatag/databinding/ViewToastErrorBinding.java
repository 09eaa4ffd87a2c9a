/*
 * Binds the view_toast_error layout to typed fields. The inflate overloads build the view tree and
 * pass its root to bind, which finds each required child by id and throws a named exception when
 * one is absent. The layout field is the root itself, so layout and getRoot return the same
 * object.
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

public final class ViewToastErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView successImage;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ViewToastErrorBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label,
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
  public static ViewToastErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToastErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it supply LayoutParams without adding the view.
    // The view is added below only on request, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.view_toast_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToastErrorBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null lookup breaks out of this block. Checks run in field order, so the first absent id is
    // the one reported.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root is not looked up but cast, which throws ClassCastException if it is not a
      // ConstraintLayout.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.successImage;
      AppCompatImageView successImage = ViewBindings.findChildViewById(rootView, id);
      if (successImage == null) {
        break missingId;
      }

      return new ViewToastErrorBinding((ConstraintLayout) rootView, label, layout, successImage);
    }
    // getResourceName turns the int id into its package:type/entry form, so a missing successImage
    // gives a message ending in id/successImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
