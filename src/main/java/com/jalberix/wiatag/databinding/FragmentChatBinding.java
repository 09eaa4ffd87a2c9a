/*
 * Exposes four views of the fragment_chat layout (a chat view, a progress bar, a toolbar and a top
 * divider) as non-null final fields and offers static factories that inflate the layout or wrap an
 * existing view. Every factory resolves to ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_chat, using DataBindingUtil's default component unless one is passed to a
 * deprecated overload.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.jalberix.wiatag.R;

public abstract class FragmentChatBinding extends ViewDataBinding {
  /**
   * Declared as plain View, so any widget type the layout uses here can be assigned.
   */
  @NonNull
  public final View chatView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final View topDivider;

  /**
   * Called by a concrete subclass with views already resolved from the inflated tree;
   * _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected FragmentChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View chatView, ProgressBar progressBar, MaterialToolbar topAppBar, View topDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatView = chatView;
    this.progressBar = progressBar;
    this.topAppBar = topAppBar;
    this.topDivider = topDivider;
  }

  /**
   * attachToRoot true adds the inflated root to root; false only uses root for layout parameters.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentChatBinding>inflateInternal(inflater, R.layout.fragment_chat, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the caller must attach getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentChatBinding>inflateInternal(inflater, R.layout.fragment_chat, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_chat instead of inflating a new one.
   */
  public static FragmentChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChatBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentChatBinding)bind(component, view, R.layout.fragment_chat);
  }
}
