/*
 * Binds the item_widget_header layout, a FrameLayout root with a single TextView. inflate inflates
 * the layout, optionally attaches it, and hands the root to bind. bind requires that one child
 * and, if it is absent, throws naming its ID.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

public final class ItemWidgetHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView widgetName;

  private ItemWidgetHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView widgetName) {
    this.rootView = rootView;
    this.widgetName = widgetName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is returned rather than the parent. Attachment
    // is done by addView when asked.
    View root = inflater.inflate(R.layout.item_widget_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetHeaderBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so reaching the code after this block always means widgetName was
    // not found.
    missingId: {
      id = R.id.widgetName;
      TextView widgetName = ViewBindings.findChildViewById(rootView, id);
      if (widgetName == null) {
        break missingId;
      }

      // This throws ClassCastException if the root is not a FrameLayout.
      return new ItemWidgetHeaderBinding((FrameLayout) rootView, widgetName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
