/*
 * Binds the view_toast_sos layout to eight typed references. These are the root ConstraintLayout
 * (also exposed as layout), cancel and timer text views, a label, a Material
 * CircularProgressIndicator, a platform ProgressBar and an image view. inflate builds the tree
 * from the resource and forwards the root to bind. bind looks up six children by id in a fixed
 * order and stops at the first one absent, throwing with its resource name. Every field is final
 * and set once, in the private constructor.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.jalberix.wiatag.R;

public final class ViewToastSosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelTv;

  /**
   * A Material Components indicator, distinct from the platform ProgressBar in progressBarCircle.
   * Both must exist in the layout.
   */
  @NonNull
  public final CircularProgressIndicator circularProgress;

  @NonNull
  public final TextView label;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ProgressBar progressBarCircle;

  @NonNull
  public final AppCompatImageView successImage;

  @NonNull
  public final TextView timerTv;

  /**
   * Argument order matches the field order. bind passes them in that order, with the root cast
   * twice, for rootView and for layout.
   */
  private ViewToastSosBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelTv,
      @NonNull CircularProgressIndicator circularProgress, @NonNull TextView label,
      @NonNull ConstraintLayout layout, @NonNull ProgressBar progressBarCircle,
      @NonNull AppCompatImageView successImage, @NonNull TextView timerTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.circularProgress = circularProgress;
    this.label = label;
    this.layout = layout;
    this.progressBarCircle = progressBarCircle;
    this.successImage = successImage;
    this.timerTv = timerTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToastSosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach. The caller must add getRoot() to a container itself
    // if it is to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToastSosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attachToParent is true. The view is attached by the
    // explicit addView that follows.
    View root = inflater.inflate(R.layout.view_toast_sos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToastSosBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The six lookups run cancelTv, circularProgress, label, progressBarCircle, successImage,
    // timerTv. The first null ends the block, so later ids are never checked.
    missingId: {
      id = R.id.cancelTv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.circularProgress;
      // findChildViewById is generic, so the declared type sets the expected view class. A view
      // with this id but another type fails with ClassCastException, not the missing-id message.
      CircularProgressIndicator circularProgress = ViewBindings.findChildViewById(rootView, id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast sits between the label and progressBarCircle checks. A non-ConstraintLayout root
      // fails here only if the first three lookups passed.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.progressBarCircle;
      ProgressBar progressBarCircle = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCircle == null) {
        break missingId;
      }

      id = R.id.successImage;
      AppCompatImageView successImage = ViewBindings.findChildViewById(rootView, id);
      if (successImage == null) {
        break missingId;
      }

      // Example: if only timerTv is absent, five lookups succeed, id becomes R.id.timerTv, and the
      // message names timerTv.
      id = R.id.timerTv;
      TextView timerTv = ViewBindings.findChildViewById(rootView, id);
      if (timerTv == null) {
        break missingId;
      }

      return new ViewToastSosBinding((ConstraintLayout) rootView, cancelTv, circularProgress, label,
          layout, progressBarCircle, successImage, timerTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException carrying the resource name built just above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
