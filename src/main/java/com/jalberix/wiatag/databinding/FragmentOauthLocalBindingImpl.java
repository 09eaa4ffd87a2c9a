/*
 * Concrete binding for fragment_oauth_local. The public constructor calls mapBindings once to walk
 * the inflated tree into an 8-slot array, using sViewsWithIds to place each view by id. The
 * private constructor then casts those slots into the parent's fields. The layout binds no
 * variables, so the only state is mDirtyFlags. invalidateAll sets it, requestRebind schedules
 * executeBindings, and executeBindings just clears it.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jalberix.wiatag.R;

public class FragmentOauthLocalBindingImpl extends FragmentOauthLocalBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the bindings array; slot 0 is left for the root, which
    // mapBindings places there itself.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.topAppBar, 1);
    sViewsWithIds.put(R.id.hostInputGroup, 2);
    sViewsWithIds.put(R.id.enterHostAddressTextView, 3);
    sViewsWithIds.put(R.id.serverUrlEditText, 4);
    sViewsWithIds.put(R.id.updateServerUrlImageButton, 5);
    sViewsWithIds.put(R.id.loginWebView, 6);
    sViewsWithIds.put(R.id.progressBar, 7);
  }

  /**
   * Starts with all bits set, so the binding already counts as pending before the constructor's
   * invalidateAll narrows it to 0x1.
   */
  private long mDirtyFlags = -1L;

  public FragmentOauthLocalBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 8 is the slot count and must exceed the highest index in sViewsWithIds (7, for progressBar),
    // or mapBindings would have no room for that view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private FragmentOauthLocalBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[3]
        , (androidx.constraintlayout.widget.Group) bindings[2]
        , (android.webkit.WebView) bindings[6]
        , (android.widget.ProgressBar) bindings[7]
        , (android.widget.EditText) bindings[4]
        , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
        , (com.google.android.material.button.MaterialButton) bindings[5]
        );
    // Clearing the root's tag removes the layout marker used during mapping; setRootTag then ties
    // this binding to root so it can be found again from the view.
    this.cc1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Guarded by this because invalidateAll may be called off the UI thread while
        // executeBindings clears the same field.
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
    boolean variableSet = true;
    // No variables exist in this layout, so nothing is stored and every id is reported as set.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Nothing is bound, so running the bindings only resets the flags, and hasPendingBindings
        // turns false afterwards.
        mDirtyFlags = 0;
    }
  }
}
