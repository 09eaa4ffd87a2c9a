/*
 * Binds the view_toast_permission layout, holding two text views (accessTv, label), the close
 * image and the root ConstraintLayout. Callers either inflate the resource or pass an existing
 * root to bind. bind resolves accessTv, close and label in that order, and a lookup that finds
 * nothing stops it with a NullPointerException naming that id. The root is cast, not searched, and
 * becomes both getRoot and the layout field.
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

public final class ViewToastPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accessTv;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final TextView label;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * Reached only from bind, once all three lookups have returned non-null views.
   */
  private ViewToastPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accessTv, @NonNull AppCompatImageView close, @NonNull TextView label,
      @NonNull ConstraintLayout layout) {
    this.rootView = rootView;
    this.accessTv = accessTv;
    this.close = close;
    this.label = label;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToastPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToastPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only for LayoutParams at inflation. The actual attach happens
    // through addView, which needs parent non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_toast_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToastPermissionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Example: if accessTv and close exist but label does not, the third lookup returns null, id
    // is R.id.label, and control jumps to the throw.
    missingId: {
      id = R.id.accessTv;
      TextView accessTv = ViewBindings.findChildViewById(rootView, id);
      if (accessTv == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast runs only after all three children are found, so a wrong root type surfaces as
      // ClassCastException here.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      return new ViewToastPermissionBinding((ConstraintLayout) rootView, accessTv, close, label,
          layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, not the raw int, so the failing view is readable in
    // the stack trace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
