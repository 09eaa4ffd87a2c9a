/*
 * Builds the splash binding from its inflated root. mapBindings is asked for a single slot, the
 * root is cast and its tag cleared, and a first pass is scheduled. No variable or field exists, so
 * the only state is a dirty bit that invalidateAll sets and executeBindings clears, both under the
 * instance lock.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jalberix.wiatag.R;

/**
 * Layout has no variables, observable fields or bound views.
 */
public class FragmentSplashBindingImpl extends FragmentSplashBinding {

  /**
   * Null because the layout includes no other layout.
   */
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * No view but the root is bound, so there is no id to map.
   */
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // A null table means mapBindings looks up no child id.
    sViewsWithIds = null;
  }

  /**
   * Root from slot 0, kept only to clear its tag.
   */
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  /**
   * Starts fully dirty so the first rebind always runs.
   */
  private long mDirtyFlags = -1L;

  public FragmentSplashBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 1: the root is the only bound view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private FragmentSplashBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // No view argument follows the field count, because the parent declares none.
    super(bindingComponent, root, 0
        );
    // The layout root must be a FrameLayout, or this cast throws.
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the root's layout tag so it is not read as a layout marker again.
    this.mboundView0.setTag(null);
    // Attaches this binding to the root so a lookup from the view finds it.
    setRootTag(root);
    // Last step, once the root is set, since it schedules the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the -1L start value with the one bit in use.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Read under the lock that the writers of the flag also hold.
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
    // No observable field is registered, so this never requests a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // The pass has no views to update, so it only clears the bit.
        mDirtyFlags = 0;
    }
  }
}
