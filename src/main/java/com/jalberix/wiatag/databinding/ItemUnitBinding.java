/*
 * Binds the item_unit layout, whose ConstraintLayout root holds an image view, a separator View
 * and two TextViews, to one typed object. Both inflate overloads lead into bind. bind resolves the
 * four children in a fixed order and throws on the first one absent, so a constructed instance
 * never carries a null field. The one-argument inflate passes no parent and does not attach.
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

public final class ItemUnitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowRight;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView unitIdTextView;

  @NonNull
  public final TextView unitNameTextView;

  private ItemUnitBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowRight, @NonNull View separator,
      @NonNull TextView unitIdTextView, @NonNull TextView unitNameTextView) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.separator = separator;
    this.unitIdTextView = unitIdTextView;
    this.unitNameTextView = unitNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. The addView call below does the
    // attaching, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.item_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnitBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order, and id is overwritten before each lookup, so the exception
    // reports exactly the view that failed. For example, it reports id/separator when arrowRight
    // exists but separator does not.
    missingId: {
      id = R.id.arrowRight;
      AppCompatImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.separator;
      // This is typed as plain View, so any view class with this ID satisfies the lookup.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.unitIdTextView;
      TextView unitIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitIdTextView == null) {
        break missingId;
      }

      id = R.id.unitNameTextView;
      TextView unitNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitNameTextView == null) {
        break missingId;
      }

      return new ItemUnitBinding((ConstraintLayout) rootView, arrowRight, separator, unitIdTextView,
          unitNameTextView);
    }
    // getResourceName turns the int ID into a readable name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
