/*
 * Holds typed references to the WebView, progress bar and toolbar of the fragment_oauth layout,
 * and gives static ways to build or attach that binding. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_oauth. Every bind overload ends in
 * ViewDataBinding.bind with the same layout id. The shorter overloads only add
 * DataBindingUtil.getDefaultComponent() as the component. The constructor is protected, so callers
 * obtain instances through these static methods rather than with new.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.jalberix.wiatag.R;

public abstract class FragmentOauthBinding extends ViewDataBinding {
  @NonNull
  public final WebView loginWebView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * The three views are stored in final fields marked non-null, so they must already be found in
   * the inflated tree when this runs. _localFieldCount goes to ViewDataBinding, which sizes its
   * table of observed fields from it.
   */
  protected FragmentOauthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView loginWebView, ProgressBar progressBar, MaterialToolbar topAppBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginWebView = loginWebView;
    this.progressBar = progressBar;
    this.topAppBar = topAppBar;
  }

  @NonNull
  public static FragmentOauthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOauthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root lets the layout's top-level parameters be resolved against that parent, and
    // attachToRoot decides whether the inflated tree is also added to it, as with LayoutInflater.
    return ViewDataBinding.<FragmentOauthBinding>inflateInternal(inflater, R.layout.fragment_oauth, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOauthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOauthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the tree comes back detached.
    return ViewDataBinding.<FragmentOauthBinding>inflateInternal(inflater, R.layout.fragment_oauth, null, false, component);
  }

  public static FragmentOauthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOauthBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated fragment_oauth layout; the cast relies on the library
    // returning a binding of this type for that layout id.
    return (FragmentOauthBinding)bind(component, view, R.layout.fragment_oauth);
  }
}
