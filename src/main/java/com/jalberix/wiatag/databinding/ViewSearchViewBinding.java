/*
 * Holds the search bar layout: a LinearLayout root with a clear button image and a
 * ClearFocusEditText input. The inflate methods create the layout and pass it to bind. bind
 * locates both children under the root and rejects the layout with a NullPointerException naming
 * the first one that is missing.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.ClearFocusEditText;

public final class ViewSearchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView clearImageButton;

  @NonNull
  public final ClearFocusEditText searchEditText;

  /**
   * Reached only from bind, once both children have been found.
   */
  private ViewSearchViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView clearImageButton, @NonNull ClearFocusEditText searchEditText) {
    this.rootView = rootView;
    this.clearImageButton = clearImageButton;
    this.searchEditText = searchEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated without attaching and then added to parent only when attachToParent is
   * true; otherwise parent may be null.
   */
  @NonNull
  public static ViewSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clearImageButton;
      AppCompatImageView clearImageButton = ViewBindings.findChildViewById(rootView, id);
      if (clearImageButton == null) {
        break missingId;
      }

      // Checked after clearImageButton, so when both views are missing the error names
      // clearImageButton.
      id = R.id.searchEditText;
      ClearFocusEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws.
      return new ViewSearchViewBinding((LinearLayout) rootView, clearImageButton, searchEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
