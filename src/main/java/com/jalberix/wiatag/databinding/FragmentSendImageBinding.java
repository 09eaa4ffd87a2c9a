/*
 * Declares the typed handles of the image-sending layout and the static entry points that inflate
 * it or attach to a tree already built from it. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_send_image and casts the result
 * to this abstract type. The final fields are set once through the protected constructor, which
 * the subclass calls with the views it found by id.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.R;

/**
 * Binding for R.layout.fragment_send_image: the image preview, its caption label and editor, and
 * the send button.
 */
public abstract class FragmentSendImageBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton addTextButton;

  @NonNull
  public final EditText addTextEditText;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final AppCompatImageView sendImagePreview;

  @NonNull
  public final TextView sendImageTextView;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Parameters follow alphabetical field order; the subclass passes the views in that order.
   */
  protected FragmentSendImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton addTextButton, EditText addTextEditText, MaterialButton sendButton,
      AppCompatImageView sendImagePreview, TextView sendImageTextView, MaterialToolbar topAppBar) {
    // _localFieldCount sizes the base class's observed-field slots, and the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.addTextButton = addTextButton;
    this.addTextEditText = addTextEditText;
    this.sendButton = sendButton;
    this.sendImagePreview = sendImagePreview;
    this.sendImageTextView = sendImageTextView;
    this.topAppBar = topAppBar;
  }

  @NonNull
  public static FragmentSendImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, which is null unless DataBindingUtil.setDefaultComponent
    // installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSendImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout parameters, and attachToRoot decides whether the new tree is
    // also added to it.
    return ViewDataBinding.<FragmentSendImageBinding>inflateInternal(inflater, R.layout.fragment_send_image, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSendImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSendImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned root in a
    // container.
    return ViewDataBinding.<FragmentSendImageBinding>inflateInternal(inflater, R.layout.fragment_send_image, null, false, component);
  }

  public static FragmentSendImageBinding bind(@NonNull View view) {
    // Uses the same default component as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSendImageBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view was inflated from fragment_send_image: its root tag is checked.
    return (FragmentSendImageBinding)bind(component, view, R.layout.fragment_send_image);
  }
}
