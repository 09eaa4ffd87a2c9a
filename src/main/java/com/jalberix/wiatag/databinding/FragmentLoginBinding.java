/*
 * Gives typed access to the views of fragment_login. Every inflate overload ends in
 * inflateInternal with R.layout.fragment_login, those without a component passing
 * DataBindingUtil's default, and bind wraps a view already inflated from that layout. A concrete
 * subclass finds the views and hands them to the constructor, which stores each in a final field
 * that fragments read directly.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.SegmentControlView;

/**
 * Binding for R.layout.fragment_login: logo, hosting switch, unit ID, password, host and port
 * fields, and the login, sign-in-with-account and QR buttons.
 */
public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final EditText hostEditText;

  @NonNull
  public final TextInputLayout hostInputLayout;

  /**
   * Typed as SegmentControlView, so only that view's own methods are available through this field.
   */
  @NonNull
  public final SegmentControlView localHostingRadioGroup;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final MaterialButton loginByUserButton;

  /**
   * A ConstraintLayout Group: changing its visibility changes every view it references.
   */
  @NonNull
  public final Group logoGroup;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final EditText portEditText;

  @NonNull
  public final TextInputLayout portInputLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton qrButton;

  @NonNull
  public final TextInputLayout uIdInputLayout;

  @NonNull
  public final EditText uidEditText;

  @NonNull
  public final AppCompatImageView wiatagLogo;

  @NonNull
  public final TextView wiatagLogoText;

  /**
   * Parameters follow alphabetical field order; the subclass passes the views in that order.
   */
  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText hostEditText, TextInputLayout hostInputLayout,
      SegmentControlView localHostingRadioGroup, MaterialButton loginButton,
      MaterialButton loginByUserButton, Group logoGroup, EditText passwordEdit,
      EditText portEditText, TextInputLayout portInputLayout, ProgressBar progressBar,
      MaterialButton qrButton, TextInputLayout uIdInputLayout, EditText uidEditText,
      AppCompatImageView wiatagLogo, TextView wiatagLogoText) {
    // Hands the component, root and observed-field count to ViewDataBinding before any view is
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    // Four EditTexts, three TextInputLayouts and three MaterialButtons share types, so they are
    // told apart only by position; swapped arguments compile yet bind the wrong fields.
    this.hostEditText = hostEditText;
    this.hostInputLayout = hostInputLayout;
    this.localHostingRadioGroup = localHostingRadioGroup;
    this.loginButton = loginButton;
    this.loginByUserButton = loginByUserButton;
    this.logoGroup = logoGroup;
    this.passwordEdit = passwordEdit;
    this.portEditText = portEditText;
    this.portInputLayout = portInputLayout;
    this.progressBar = progressBar;
    this.qrButton = qrButton;
    this.uIdInputLayout = uIdInputLayout;
    this.uidEditText = uidEditText;
    this.wiatagLogo = wiatagLogo;
    this.wiatagLogoText = wiatagLogoText;
  }

  /**
   * With attachToRoot true the tree is added to root; false only uses root for layout params.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload with an explicit component; the inflate above forwards here with the
   * default.
   */
  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the XML root's layout params are ignored until the view is attached.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated twin of the overload above that takes the component directly.
   */
  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
  }

  /**
   * Wraps an existing view with the default component instead of inflating a new tree.
   */
  public static FragmentLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view was inflated from fragment_login: its root tag is checked.
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
