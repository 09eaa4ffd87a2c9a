/*
 * Binds the view_toast_with_progress_info layout, resolving a label, a ProgressBar and an image
 * view under a ConstraintLayout root. The root is stored twice, as rootView for getRoot and as the
 * public layout field. Callers use inflate to create the views from the resource, or bind to wrap
 * a root already inflated. bind checks label, progressBarCircle and successImage in that order,
 * throwing a NullPointerException that names the first id with no matching child.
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

import com.jalberix.wiatag.R;

public final class ViewToastWithProgressInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ProgressBar progressBarCircle;

  @NonNull
  public final AppCompatImageView successImage;

  /**
   * Private, so every instance passes through bind's checks, which ensure no field is null.
   */
  private ViewToastWithProgressInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView label, @NonNull ConstraintLayout layout,
      @NonNull ProgressBar progressBarCircle, @NonNull AppCompatImageView successImage) {
    this.rootView = rootView;
    this.label = label;
    this.layout = layout;
    this.progressBarCircle = progressBarCircle;
    this.successImage = successImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToastWithProgressInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is neither attached nor given
    // LayoutParams by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToastWithProgressInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent's LayoutParams apply. addView
    // then attaches only when asked, and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.view_toast_with_progress_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToastWithProgressInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // id is reassigned before each lookup so the code after the block knows which one failed.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root is used directly rather than searched for. The cast throws ClassCastException if
      // it is not a ConstraintLayout.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.progressBarCircle;
      ProgressBar progressBarCircle = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCircle == null) {
        break missingId;
      }

      // Example: with label and progressBarCircle present but no successImage, this lookup returns
      // null and the message names successImage.
      id = R.id.successImage;
      AppCompatImageView successImage = ViewBindings.findChildViewById(rootView, id);
      if (successImage == null) {
        break missingId;
      }

      return new ViewToastWithProgressInfoBinding((ConstraintLayout) rootView, label, layout,
          progressBarCircle, successImage);
    }
    // The numeric id is converted to its resource name for the message. If id is not a known
    // resource this call itself throws instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
