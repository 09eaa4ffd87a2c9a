/*
 * Exposes the views of the fragment_create_unit layout as non-null final fields: input layouts
 * with their edit fields for unit name, unit id, password and phone, plus a create button, a
 * progress bar and a toolbar. Static factories inflate R.layout.fragment_create_unit through
 * ViewDataBinding.inflateInternal or wrap an existing view through bind, and
 * FragmentCreateUnitBindingImpl supplies the resolved views to the protected constructor.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalberix.wiatag.R;

public abstract class FragmentCreateUnitBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton createUnitButton;

  @NonNull
  public final TextInputLayout passInputLayout;

  /**
   * Typed as plain EditText while the unit fields use TextInputEditText; the implementation casts
   * slot 7 to EditText, so the view there needs only to be an EditText.
   */
  @NonNull
  public final EditText passwordEditText;

  /**
   * Also plain EditText, filled from slot 9 inside phoneInputLayout's slot 8 position in the id
   * table.
   */
  @NonNull
  public final EditText phoneEditText;

  @NonNull
  public final TextInputLayout phoneInputLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final TextInputEditText unitIdEditText;

  @NonNull
  public final TextInputLayout unitIdInputLayout;

  @NonNull
  public final TextInputEditText unitNameEditText;

  @NonNull
  public final TextInputLayout unitNameInputLayout;

  /**
   * Parameters follow alphabetical field order, not layout order; the implementation maps each to
   * its slot, for example createUnitButton from slot 10 and unitNameInputLayout from slot 2.
   */
  protected FragmentCreateUnitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton createUnitButton, TextInputLayout passInputLayout,
      EditText passwordEditText, EditText phoneEditText, TextInputLayout phoneInputLayout,
      ProgressBar progressBar, MaterialToolbar topAppBar, TextInputEditText unitIdEditText,
      TextInputLayout unitIdInputLayout, TextInputEditText unitNameEditText,
      TextInputLayout unitNameInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createUnitButton = createUnitButton;
    this.passInputLayout = passInputLayout;
    this.passwordEditText = passwordEditText;
    this.phoneEditText = phoneEditText;
    this.phoneInputLayout = phoneInputLayout;
    this.progressBar = progressBar;
    this.topAppBar = topAppBar;
    this.unitIdEditText = unitIdEditText;
    this.unitIdInputLayout = unitIdInputLayout;
    this.unitNameEditText = unitNameEditText;
    this.unitNameInputLayout = unitNameInputLayout;
  }

  /**
   * attachToRoot true adds the inflated root to root; false only uses root for layout parameters.
   * The default component comes from DataBindingUtil.
   */
  @NonNull
  public static FragmentCreateUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCreateUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCreateUnitBinding>inflateInternal(inflater, R.layout.fragment_create_unit, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the caller attaches getRoot() itself.
   */
  @NonNull
  public static FragmentCreateUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCreateUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCreateUnitBinding>inflateInternal(inflater, R.layout.fragment_create_unit, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_create_unit, using the default component.
   */
  public static FragmentCreateUnitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the ViewDataBinding that the base bind returns for this layout id.
   */
  @Deprecated
  public static FragmentCreateUnitBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCreateUnitBinding)bind(component, view, R.layout.fragment_create_unit);
  }
}
