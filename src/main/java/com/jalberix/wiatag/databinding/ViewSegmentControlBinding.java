/*
 * Binds a two-button layout whose views are inflated straight into a caller's container, so the
 * container itself serves as the binding's root. inflate adds the layout to parent and then runs
 * bind on parent, which finds the two MaterialButtons beneath it.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.R;

public final class ViewSegmentControlBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the caller supplies.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton hostingBtn;

  @NonNull
  public final MaterialButton localBtn;

  private ViewSegmentControlBinding(@NonNull View rootView, @NonNull MaterialButton hostingBtn,
      @NonNull MaterialButton localBtn) {
    this.rootView = rootView;
    this.hostingBtn = hostingBtn;
    this.localBtn = localBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no variant without a parent, since the views need a container to land in. The null
   * check turns a missing parent into an immediate NullPointerException.
   */
  @NonNull
  public static ViewSegmentControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches its result to parent, so the buttons become descendants of
    // parent and bind can find them there.
    inflater.inflate(R.layout.view_segment_control, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSegmentControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hostingBtn;
      MaterialButton hostingBtn = ViewBindings.findChildViewById(rootView, id);
      if (hostingBtn == null) {
        break missingId;
      }

      id = R.id.localBtn;
      MaterialButton localBtn = ViewBindings.findChildViewById(rootView, id);
      if (localBtn == null) {
        break missingId;
      }

      return new ViewSegmentControlBinding(rootView, hostingBtn, localBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
