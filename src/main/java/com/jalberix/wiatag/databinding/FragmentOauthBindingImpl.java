/*
 * Connects the views of the oauth layout to FragmentOauthBinding and runs the binding cycle for a
 * layout with nothing to evaluate. mapBindings walks the tree into a 4-slot array. The private
 * constructor casts the web view, progress bar and toolbar into the parent constructor, then
 * invalidates so a first rebind is scheduled. mDirtyFlags is the only shared state: invalidateAll
 * sets it to 1 and executeBindings resets it to 0, both under this object's lock.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jalberix.wiatag.R;

/**
 * Layout has no variables or observable fields, so binding work is only the initial pass that
 * clears the dirty flag.
 */
public class FragmentOauthBindingImpl extends FragmentOauthBinding {

  /**
   * Null, so only the root and the three ids below are collected.
   */
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the bindings array; slot 0 is the root, so the ids start at 1.
   */
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.topAppBar, 1);
    sViewsWithIds.put(R.id.loginWebView, 2);
    sViewsWithIds.put(R.id.progressBar, 3);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * Starts fully dirty so the first rebind always runs.
   */
  private long mDirtyFlags = -1L;

  public FragmentOauthBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 4 is the root plus the id slots above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentOauthBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes 0 observed fields and the views in the parent's parameter order: slot 2
    // (loginWebView), then slot 3 (progressBar), then slot 1 (topAppBar).
    super(bindingComponent, root, 0
        , (android.webkit.WebView) bindings[2]
        , (android.widget.ProgressBar) bindings[3]
        , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's layout tag so it is not read as a layout marker again.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the initial -1 with the single bit 1; requestRebind then schedules
        // executeBindings.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout declares no variable, so there is nothing to set.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed, so no change can request a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
