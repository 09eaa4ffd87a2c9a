/*
 * Binds the view_tracking_bottom_sheet layout, exposing twenty child views plus the root
 * ConstraintLayout, which is also published as bottomSheet. The children are image views, text
 * views, a SwitchCompat and plain View dividers and handles. inflate creates the tree from the
 * resource and passes the root to bind. bind resolves each child by id in a fixed sequence and
 * builds the binding only when every lookup succeeds. Otherwise it throws a NullPointerException
 * naming the first id it could not find. All references are final and fixed once construction
 * completes.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

public final class ViewTrackingBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView accuracyImageView;

  @NonNull
  public final TextView accuracyTextView;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup. Only presence is
   * checked.
   */
  @NonNull
  public final View altitudeDivider;

  @NonNull
  public final TextView altitudeHintText;

  @NonNull
  public final TextView altitudeText;

  @NonNull
  public final AppCompatImageView attentionView;

  /**
   * Same object as rootView, not a separate child. bind fills it by casting the root.
   */
  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final AppCompatImageView copyCoordinatesButton;

  @NonNull
  public final View debugDivider;

  @NonNull
  public final TextView debugInfoView;

  /**
   * Also a plain View. Nothing about its class is checked beyond its presence under the root.
   */
  @NonNull
  public final View dragView;

  @NonNull
  public final AppCompatImageView lastMessageImageView;

  @NonNull
  public final TextView lastMessageTextView;

  @NonNull
  public final View locationDivider;

  @NonNull
  public final TextView locationHintText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final View speedDivider;

  @NonNull
  public final TextView speedHintText;

  @NonNull
  public final TextView speedText;

  /**
   * Declared as SwitchCompat, so the view with this id must be that class or a subclass, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SwitchCompat startServiceSwitch;

  @NonNull
  public final TextView widgetName;

  /**
   * Takes the root and the twenty resolved children in field order. bind passes the root twice,
   * once as rootView and once as bottomSheet.
   */
  private ViewTrackingBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView accuracyImageView, @NonNull TextView accuracyTextView,
      @NonNull View altitudeDivider, @NonNull TextView altitudeHintText,
      @NonNull TextView altitudeText, @NonNull AppCompatImageView attentionView,
      @NonNull ConstraintLayout bottomSheet, @NonNull AppCompatImageView copyCoordinatesButton,
      @NonNull View debugDivider, @NonNull TextView debugInfoView, @NonNull View dragView,
      @NonNull AppCompatImageView lastMessageImageView, @NonNull TextView lastMessageTextView,
      @NonNull View locationDivider, @NonNull TextView locationHintText,
      @NonNull TextView locationText, @NonNull View speedDivider, @NonNull TextView speedHintText,
      @NonNull TextView speedText, @NonNull SwitchCompat startServiceSwitch,
      @NonNull TextView widgetName) {
    this.rootView = rootView;
    this.accuracyImageView = accuracyImageView;
    this.accuracyTextView = accuracyTextView;
    this.altitudeDivider = altitudeDivider;
    this.altitudeHintText = altitudeHintText;
    this.altitudeText = altitudeText;
    this.attentionView = attentionView;
    this.bottomSheet = bottomSheet;
    this.copyCoordinatesButton = copyCoordinatesButton;
    this.debugDivider = debugDivider;
    this.debugInfoView = debugInfoView;
    this.dragView = dragView;
    this.lastMessageImageView = lastMessageImageView;
    this.lastMessageTextView = lastMessageTextView;
    this.locationDivider = locationDivider;
    this.locationHintText = locationHintText;
    this.locationText = locationText;
    this.speedDivider = speedDivider;
    this.speedHintText = speedHintText;
    this.speedText = speedText;
    this.startServiceSwitch = startServiceSwitch;
    this.widgetName = widgetName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the inflated root, which is the object to add to a container or set as content.
    return rootView;
  }

  @NonNull
  public static ViewTrackingBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no LayoutParams from one and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTrackingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to produce LayoutParams at inflation. Attaching is done separately
    // below, so a true attachToParent with a null parent would call addView on null.
    View root = inflater.inflate(R.layout.view_tracking_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root whether or not it was attached. The returned binding
    // always wraps this same root.
    return bind(root);
  }

  @NonNull
  public static ViewTrackingBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Twenty lookups run in field order. A null from any of them breaks out of this block with id
    // set to that lookup's resource id, and the rest are skipped.
    missingId: {
      id = R.id.accuracyImageView;
      // findChildViewById infers its return type from this declaration. A view with this id but an
      // unrelated class fails with ClassCastException rather than the missing-id message.
      AppCompatImageView accuracyImageView = ViewBindings.findChildViewById(rootView, id);
      if (accuracyImageView == null) {
        break missingId;
      }

      id = R.id.accuracyTextView;
      TextView accuracyTextView = ViewBindings.findChildViewById(rootView, id);
      if (accuracyTextView == null) {
        break missingId;
      }

      id = R.id.altitudeDivider;
      View altitudeDivider = ViewBindings.findChildViewById(rootView, id);
      if (altitudeDivider == null) {
        break missingId;
      }

      id = R.id.altitudeHintText;
      TextView altitudeHintText = ViewBindings.findChildViewById(rootView, id);
      if (altitudeHintText == null) {
        break missingId;
      }

      id = R.id.altitudeText;
      TextView altitudeText = ViewBindings.findChildViewById(rootView, id);
      if (altitudeText == null) {
        break missingId;
      }

      id = R.id.attentionView;
      AppCompatImageView attentionView = ViewBindings.findChildViewById(rootView, id);
      if (attentionView == null) {
        break missingId;
      }

      // The root is cast rather than looked up. It happens after six lookups, so a root that is
      // not a ConstraintLayout only fails here once those six have been found.
      ConstraintLayout bottomSheet = (ConstraintLayout) rootView;

      id = R.id.copyCoordinatesButton;
      AppCompatImageView copyCoordinatesButton = ViewBindings.findChildViewById(rootView, id);
      if (copyCoordinatesButton == null) {
        break missingId;
      }

      id = R.id.debugDivider;
      View debugDivider = ViewBindings.findChildViewById(rootView, id);
      if (debugDivider == null) {
        break missingId;
      }

      id = R.id.debugInfoView;
      TextView debugInfoView = ViewBindings.findChildViewById(rootView, id);
      if (debugInfoView == null) {
        break missingId;
      }

      // Example: if every earlier view is present but dragView is absent, nine lookups succeed,
      // this one returns null, and the exception names dragView.
      id = R.id.dragView;
      View dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.lastMessageImageView;
      AppCompatImageView lastMessageImageView = ViewBindings.findChildViewById(rootView, id);
      if (lastMessageImageView == null) {
        break missingId;
      }

      id = R.id.lastMessageTextView;
      TextView lastMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastMessageTextView == null) {
        break missingId;
      }

      id = R.id.locationDivider;
      View locationDivider = ViewBindings.findChildViewById(rootView, id);
      if (locationDivider == null) {
        break missingId;
      }

      id = R.id.locationHintText;
      TextView locationHintText = ViewBindings.findChildViewById(rootView, id);
      if (locationHintText == null) {
        break missingId;
      }

      id = R.id.locationText;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.speedDivider;
      View speedDivider = ViewBindings.findChildViewById(rootView, id);
      if (speedDivider == null) {
        break missingId;
      }

      id = R.id.speedHintText;
      TextView speedHintText = ViewBindings.findChildViewById(rootView, id);
      if (speedHintText == null) {
        break missingId;
      }

      id = R.id.speedText;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      // The switch is looked up with the same generic call as the text views. Its class is
      // enforced only by the SwitchCompat assignment.
      id = R.id.startServiceSwitch;
      SwitchCompat startServiceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (startServiceSwitch == null) {
        break missingId;
      }

      // The last check. Once it passes, every field is known to be non-null and the binding is
      // built.
      id = R.id.widgetName;
      TextView widgetName = ViewBindings.findChildViewById(rootView, id);
      if (widgetName == null) {
        break missingId;
      }

      return new ViewTrackingBottomSheetBinding((ConstraintLayout) rootView, accuracyImageView,
          accuracyTextView, altitudeDivider, altitudeHintText, altitudeText, attentionView,
          bottomSheet, copyCoordinatesButton, debugDivider, debugInfoView, dragView,
          lastMessageImageView, lastMessageTextView, locationDivider, locationHintText, locationText,
          speedDivider, speedHintText, speedText, startServiceSwitch, widgetName);
    }
    // Reached only by a break, with id naming the failed lookup. getResourceName returns its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
