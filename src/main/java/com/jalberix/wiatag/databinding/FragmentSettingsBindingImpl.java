/*
 * Fills the settings binding from an inflated fragment_settings tree. The static table assigns
 * slots 1 to 16 to view ids, and the public constructor has mapBindings collect seventeen views.
 * The private constructor casts each slot to the parent's field in the parent's parameter order,
 * then tags the root and schedules a first pass. With no variable and no observable field, the
 * only state is one dirty bit guarded by the instance lock.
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
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {

  /**
   * Null because fragment_settings includes no other layout.
   */
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the bindings array; slot 0 is the root, so the ids start at 1.
   */
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Slot numbers here and indices in the super call must agree. checkBoxPush is 9 here, so the
    // first view argument reads bindings[9].
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.topAppBar, 1);
    sViewsWithIds.put(R.id.userName, 2);
    sViewsWithIds.put(R.id.uid, 3);
    sViewsWithIds.put(R.id.modesButton, 4);
    sViewsWithIds.put(R.id.scheduleButton, 5);
    sViewsWithIds.put(R.id.widgetsButton, 6);
    sViewsWithIds.put(R.id.nfcButton, 7);
    sViewsWithIds.put(R.id.nfcAutoSendButton, 8);
    sViewsWithIds.put(R.id.checkBoxPush, 9);
    sViewsWithIds.put(R.id.checkBoxTcp, 10);
    sViewsWithIds.put(R.id.sendLogsButton, 11);
    sViewsWithIds.put(R.id.troubleshootingButton, 12);
    sViewsWithIds.put(R.id.documentationButton, 13);
    sViewsWithIds.put(R.id.logoutButton, 14);
    sViewsWithIds.put(R.id.versionText, 15);
    sViewsWithIds.put(R.id.progressLayout, 16);
  }

  /**
   * Root view from slot 0, held only so its tag can be cleared.
   */
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  /**
   * Starts fully dirty so the first rebind always runs.
   */
  private long mDirtyFlags = -1L;

  public FragmentSettingsBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 17 is the root plus the id slots above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent's alphabetical parameters, not slot order, so the indices jump:
    // documentationButton is 13, logoutButton 14, modesButton 4. Casting a slot to the wrong type
    // throws ClassCastException.
    super(bindingComponent, root, 0
        , (com.google.android.material.checkbox.MaterialCheckBox) bindings[9]
        , (com.google.android.material.checkbox.MaterialCheckBox) bindings[10]
        , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[13]
        , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[14]
        , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[4]
        , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[8]
        , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[7]
        , (android.widget.FrameLayout) bindings[16]
        , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[5]
        , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[11]
        , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
        , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[12]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[15]
        , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[6]
        );
    // This cast fails if the layout root stops being a FrameLayout.
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the root's layout tag so it is not read as a layout marker again.
    this.mboundView0.setTag(null);
    // Attaches this binding to the root so a lookup from the view finds it.
    setRootTag(root);
    // Comes after every field is set, because it schedules the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the initial -1L with the one bit in use.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Same lock as the writers, so a flag set on another thread is seen here.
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
    // No observable field is registered, so nothing ever triggers a rebind through this path.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // No view takes a bound value, so the pass only clears the bit.
        mDirtyFlags = 0;
    }
  }
}
