/*
 * Binds the widget_base layout: a RelativeLayout root, also exposed as baseLayout, holding one
 * ImageView and two TextViews (widgetInfo, widgetName). The inflate overloads build the views from
 * the resource and hand the root to bind. bind resolves the children by id and returns the
 * binding, or throws naming the first child it could not find.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

public final class WidgetBaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same reference as rootView, taken from the root by a cast rather than found by id.
   */
  @NonNull
  public final RelativeLayout baseLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView widgetInfo;

  @NonNull
  public final TextView widgetName;

  /**
   * Called only from bind with the root already cast and every child checked.
   */
  private WidgetBaseBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout baseLayout,
      @NonNull ImageView imageView, @NonNull TextView widgetInfo, @NonNull TextView widgetName) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.imageView = imageView;
    this.widgetInfo = widgetInfo;
    this.widgetName = widgetName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving the caller to place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater only borrows the parent's LayoutParams. The explicit addView
    // below then attaches when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBaseBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Unlike the other checks, the root cast comes first here. A root that is not a RelativeLayout
    // throws ClassCastException before any child id is examined.
    missingId: {
      RelativeLayout baseLayout = (RelativeLayout) rootView;

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Example: with imageView present but widgetInfo absent, this returns null, id is
      // R.id.widgetInfo, and control leaves the block.
      id = R.id.widgetInfo;
      TextView widgetInfo = ViewBindings.findChildViewById(rootView, id);
      if (widgetInfo == null) {
        break missingId;
      }

      id = R.id.widgetName;
      TextView widgetName = ViewBindings.findChildViewById(rootView, id);
      if (widgetName == null) {
        break missingId;
      }

      return new WidgetBaseBinding((RelativeLayout) rootView, baseLayout, imageView, widgetInfo,
          widgetName);
    }
    // id holds the last lookup attempted, which is the one that returned null. Its resource name
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
