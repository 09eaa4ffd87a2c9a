/*
 * Wraps the item_widget_on_grid_mini_empty layout, whose ConstraintLayout root is the only view it
 * exposes. inflate inflates the root, optionally attaches it, and hands it to bind, which wraps it
 * without looking up any child view.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalberix.wiatag.R;

public final class ItemWidgetOnGridMiniEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemWidgetOnGridMiniEmptyBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnGridMiniEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetOnGridMiniEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_widget_on_grid_mini_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetOnGridMiniEmptyBinding bind(@NonNull View rootView) {
    // There are no children to look up, so this explicit check is the only place bind rejects a
    // missing root; it throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This throws ClassCastException if the root is not a ConstraintLayout.
    return new ItemWidgetOnGridMiniEmptyBinding((ConstraintLayout) rootView);
  }
}
