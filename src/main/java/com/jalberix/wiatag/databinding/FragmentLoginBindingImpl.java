/*
 * Connects the views of the login layout to the typed fields of FragmentLoginBinding and runs the
 * binding cycle for a layout with nothing to evaluate. The public constructor has mapBindings walk
 * the inflated tree into a 16-slot array. The private constructor casts each slot into the parent
 * constructor, then marks the binding dirty and requests a rebind. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under this object's lock: invalidation
 * sets it to 1 and executing the bindings puts it back to 0.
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
public class FragmentLoginBindingImpl extends FragmentLoginBinding {

  /**
   * Null, so mapBindings tracks no included layout and fills only the root slot and the ids listed
   * below.
   */
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the bindings array; slot 0 is the root, so the ids start at 1.
   */
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // The private constructor reads each slot back by the same number, so an id and its number
    // must stay paired in both places.
    sViewsWithIds.put(R.id.wiatagLogo, 1);
    sViewsWithIds.put(R.id.wiatagLogoText, 2);
    sViewsWithIds.put(R.id.logoGroup, 3);
    sViewsWithIds.put(R.id.localHostingRadioGroup, 4);
    sViewsWithIds.put(R.id.uIdInputLayout, 5);
    sViewsWithIds.put(R.id.uidEditText, 6);
    sViewsWithIds.put(R.id.passwordEdit, 7);
    sViewsWithIds.put(R.id.hostInputLayout, 8);
    sViewsWithIds.put(R.id.hostEditText, 9);
    sViewsWithIds.put(R.id.portInputLayout, 10);
    sViewsWithIds.put(R.id.portEditText, 11);
    sViewsWithIds.put(R.id.loginButton, 12);
    sViewsWithIds.put(R.id.loginByUserButton, 13);
    sViewsWithIds.put(R.id.qrButton, 14);
    sViewsWithIds.put(R.id.progressBar, 15);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * Starts fully dirty so the first rebind always runs.
   */
  private long mDirtyFlags = -1L;

  public FragmentLoginBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 16 is the root plus the id slots above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private FragmentLoginBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes 0 observed fields, matching onFieldChange, and hands the views over in the parent
    // constructor's parameter order rather than slot order. Slot 9 (hostEditText) goes first and
    // slot 2 (wiatagLogoText) last. A cast throws ClassCastException if the layout gives an id
    // another view type.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[9]
        , (com.google.android.material.textfield.TextInputLayout) bindings[8]
        , (com.jalberix.wiatag.presentation.views.SegmentControlView) bindings[4]
        , (com.google.android.material.button.MaterialButton) bindings[12]
        , (com.google.android.material.button.MaterialButton) bindings[13]
        , (androidx.constraintlayout.widget.Group) bindings[3]
        , (android.widget.EditText) bindings[7]
        , (android.widget.EditText) bindings[11]
        , (com.google.android.material.textfield.TextInputLayout) bindings[10]
        , (android.widget.ProgressBar) bindings[15]
        , (com.google.android.material.button.MaterialButton) bindings[14]
        , (com.google.android.material.textfield.TextInputLayout) bindings[5]
        , (android.widget.EditText) bindings[6]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's layout tag so it is not read as a layout marker again.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Replaces the initial -1 with 1 and schedules the first executeBindings pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Reads under the same lock the writers use, and any nonzero value counts as pending.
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
    // No observable field is registered, so no change notification ever asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // After this, hasPendingBindings returns false until invalidateAll runs again.
        mDirtyFlags = 0;
    }
  }
}
