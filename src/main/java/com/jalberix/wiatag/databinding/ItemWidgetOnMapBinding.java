/*
 * Exposes the map marker layout's attention image, dot image, icon image and progress bar as
 * non-null fields of one binding object. Each inflate call feeds bind. bind resolves the four
 * children under the root in order, stopping at the first missing one with an exception that names
 * its resource.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

public final class ItemWidgetOnMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView attentionView;

  @NonNull
  public final AppCompatImageView dotView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only bind calls this, after every argument has been found, which is what backs the NonNull
   * marks on the fields.
   */
  private ItemWidgetOnMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView attentionView, @NonNull AppCompatImageView dotView,
      @NonNull AppCompatImageView iconImageView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.attentionView = attentionView;
    this.dotView = dotView;
    this.iconImageView = iconImageView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater does not attach; attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.item_widget_on_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetOnMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.attentionView;
      AppCompatImageView attentionView = ViewBindings.findChildViewById(rootView, id);
      if (attentionView == null) {
        break missingId;
      }

      id = R.id.dotView;
      AppCompatImageView dotView = ViewBindings.findChildViewById(rootView, id);
      if (dotView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The lookup's result type comes from the variable, so a view with this ID but of another
      // type fails with ClassCastException rather than returning null.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ItemWidgetOnMapBinding((ConstraintLayout) rootView, attentionView, dotView,
          iconImageView, progressBar);
    }
    // Example: a root holding attentionView but not dotView breaks out with id equal to
    // R.id.dotView, so the NullPointerException names dotView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
