/*
 * Exposes the QR reader screen's views: a frame, an open-image button, a ZXingScannerView from the
 * me.dm7 barcode library, and a toolbar. The inflate overloads pass R.layout.fragment_qr_reader to
 * ViewDataBinding.inflateInternal. The bind overloads pass it to ViewDataBinding.bind. The
 * overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public abstract class FragmentQrReaderBinding extends ViewDataBinding {
  /**
   * frameQr is a plain FrameLayout field; whatever is placed inside it depends on the layout, not
   * on this class.
   */
  @NonNull
  public final FrameLayout frameQr;

  @NonNull
  public final MaterialButton openImageButton;

  /**
   * Typed as the scanner library's view so callers can drive camera scanning directly through it.
   */
  @NonNull
  public final ZXingScannerView scannerView;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * The four views must be present in the inflated tree, since the fields are final and non-null.
   */
  protected FragmentQrReaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameQr, MaterialButton openImageButton, ZXingScannerView scannerView,
      MaterialToolbar topAppBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameQr = frameQr;
    this.openImageButton = openImageButton;
    this.scannerView = scannerView;
    this.topAppBar = topAppBar;
  }

  @NonNull
  public static FragmentQrReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters for the inflated root; attachToRoot decides whether it is
    // also added as a child.
    return ViewDataBinding.<FragmentQrReaderBinding>inflateInternal(inflater, R.layout.fragment_qr_reader, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQrReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<FragmentQrReaderBinding>inflateInternal(inflater, R.layout.fragment_qr_reader, null, false, component);
  }

  public static FragmentQrReaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentQrReaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view that is the root of a fragment_qr_reader layout, because of the cast.
    return (FragmentQrReaderBinding)bind(component, view, R.layout.fragment_qr_reader);
  }
}
