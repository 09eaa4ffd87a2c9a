/*
 * Wraps the expanding settings row, whose ConstraintLayout root holds an EditText, a
 * SettingsMenuItem and an AppCompatSpinner. Callers inflate it, detached or added to a parent, or
 * bind an existing root. bind resolves the three children in order and only then builds the
 * binding, so each field refers to a view that was present.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.SettingsMenuItem;

public final class ViewSettingsExpandingMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final SettingsMenuItem settingsMenuItem;

  @NonNull
  public final AppCompatSpinner spinner;

  /**
   * Only bind calls this, with every view already checked for null.
   */
  private ViewSettingsExpandingMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editText, @NonNull SettingsMenuItem settingsMenuItem,
      @NonNull AppCompatSpinner spinner) {
    this.rootView = rootView;
    this.editText = editText;
    this.settingsMenuItem = settingsMenuItem;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsExpandingMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, using parent only for layout params. The root is then added to parent when
   * attachToParent is true, which requires a non-null parent in that case.
   */
  @NonNull
  public static ViewSettingsExpandingMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_settings_expanding_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsExpandingMenuItemBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being searched so the failure message can name it.
    int id;
    missingId: {
      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.settingsMenuItem;
      SettingsMenuItem settingsMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuItem == null) {
        break missingId;
      }

      id = R.id.spinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new ViewSettingsExpandingMenuItemBinding((ConstraintLayout) rootView, editText,
          settingsMenuItem, spinner);
    }
    // Example: with editText present but no settingsMenuItem, id holds R.id.settingsMenuItem here
    // and the spinner lookup never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
