/*
 * Exposes the views of the fragment_oauth_local layout: a host-entry area (text, edit field,
 * button and a Group over them), a WebView, a progress bar and a toolbar. Instances come from the
 * inflate and bind overloads. Each of these passes R.layout.fragment_oauth_local to
 * ViewDataBinding, and the shorter forms fill in DataBindingUtil.getDefaultComponent().
 * FragmentOauthLocalBindingImpl supplies the constructor arguments by reading them from the slots
 * of its mapped view array.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.R;

public abstract class FragmentOauthLocalBinding extends ViewDataBinding {
  /**
   * The root ConstraintLayout; FragmentOauthLocalBindingImpl fills it from slot 0 of the mapped
   * views.
   */
  @NonNull
  public final ConstraintLayout cc1;

  @NonNull
  public final TextView enterHostAddressTextView;

  /**
   * A ConstraintLayout Group applies its visibility and elevation to the views it references, so
   * changing this one field can show or hide the whole host-entry area at once.
   */
  @NonNull
  public final Group hostInputGroup;

  @NonNull
  public final WebView loginWebView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText serverUrlEditText;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final MaterialButton updateServerUrlImageButton;

  /**
   * Arguments arrive in field-name order, not in layout order; the subclass picks each from its
   * own slot index, so renaming a field shifts its place here and the cast list in the subclass
   * must follow.
   */
  protected FragmentOauthLocalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cc1, TextView enterHostAddressTextView, Group hostInputGroup,
      WebView loginWebView, ProgressBar progressBar, EditText serverUrlEditText,
      MaterialToolbar topAppBar, MaterialButton updateServerUrlImageButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cc1 = cc1;
    this.enterHostAddressTextView = enterHostAddressTextView;
    this.hostInputGroup = hostInputGroup;
    this.loginWebView = loginWebView;
    this.progressBar = progressBar;
    this.serverUrlEditText = serverUrlEditText;
    this.topAppBar = topAppBar;
    this.updateServerUrlImageButton = updateServerUrlImageButton;
  }

  @NonNull
  public static FragmentOauthLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOauthLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both this and the detached overload below use the same layout id as bind, so every path
    // describes one view tree.
    return ViewDataBinding.<FragmentOauthLocalBinding>inflateInternal(inflater, R.layout.fragment_oauth_local, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOauthLocalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOauthLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns the tree detached, with no parent and attachToRoot false.
    return ViewDataBinding.<FragmentOauthLocalBinding>inflateInternal(inflater, R.layout.fragment_oauth_local, null, false, component);
  }

  public static FragmentOauthLocalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOauthLocalBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails with a cast error or wrong views if view is not the root of a fragment_oauth_local
    // layout.
    return (FragmentOauthLocalBinding)bind(component, view, R.layout.fragment_oauth_local);
  }
}
