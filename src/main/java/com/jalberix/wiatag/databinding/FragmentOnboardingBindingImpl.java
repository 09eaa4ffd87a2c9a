/*
 * Concrete binding for fragment_onboarding. Construction runs mapBindings over the inflated tree
 * into a 31-slot array, with sViewsWithIds deciding each view's slot. It then casts the slots into
 * the parent's fields and keeps the root layout privately in mboundView0. The layout binds no
 * variables. invalidateAll marks the binding dirty and requests a rebind, and executeBindings only
 * clears the flag.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jalberix.wiatag.R;

public class FragmentOnboardingBindingImpl extends FragmentOnboardingBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Slot indices 1 to 30, one per id; slot 0 is kept for the root, which mapBindings places
    // there without an id entry.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.topAppBar, 1);
    sViewsWithIds.put(R.id.scroll, 2);
    sViewsWithIds.put(R.id.locationSettingGroup, 3);
    sViewsWithIds.put(R.id.locationSettingTitle, 4);
    sViewsWithIds.put(R.id.locationSettingDetails, 5);
    sViewsWithIds.put(R.id.locationSettingButton, 6);
    sViewsWithIds.put(R.id.locationSettingTick, 7);
    sViewsWithIds.put(R.id.divider0, 8);
    sViewsWithIds.put(R.id.locationTitle, 9);
    sViewsWithIds.put(R.id.locationDetails, 10);
    sViewsWithIds.put(R.id.locationButton, 11);
    sViewsWithIds.put(R.id.locationTick, 12);
    sViewsWithIds.put(R.id.divider, 13);
    sViewsWithIds.put(R.id.activityPermissionGroup, 14);
    sViewsWithIds.put(R.id.activityTitle, 15);
    sViewsWithIds.put(R.id.activityDetails, 16);
    sViewsWithIds.put(R.id.activityTick, 17);
    sViewsWithIds.put(R.id.activityButton, 18);
    sViewsWithIds.put(R.id.divider2, 19);
    sViewsWithIds.put(R.id.whiteListTitle, 20);
    sViewsWithIds.put(R.id.whiteListDetails, 21);
    sViewsWithIds.put(R.id.whiteListTick, 22);
    sViewsWithIds.put(R.id.whiteListButton, 23);
    sViewsWithIds.put(R.id.divider3, 24);
    sViewsWithIds.put(R.id.autoStartGroup, 25);
    sViewsWithIds.put(R.id.launchTitle, 26);
    sViewsWithIds.put(R.id.launchDetails, 27);
    sViewsWithIds.put(R.id.launchTick, 28);
    sViewsWithIds.put(R.id.autoStartUpButton, 29);
    // 30 is the highest slot, which is why the constructor asks mapBindings for 31 slots; adding a
    // view needs a new index here and a larger count there.
    sViewsWithIds.put(R.id.skipButton, 30);
  }

  /**
   * All bits set at first, so hasPendingBindings is true until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public FragmentOnboardingBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
  }

  private FragmentOnboardingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast must match the slot given in sViewsWithIds. For example, skipButton is mapped to
    // 30 and is passed as bindings[30] in its alphabetical place. A mismatch would put the wrong
    // view in a field or throw ClassCastException.
    super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButton) bindings[18]
        , (android.widget.TextView) bindings[16]
        , (androidx.constraintlayout.widget.Group) bindings[14]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
        , (android.widget.TextView) bindings[15]
        , (androidx.constraintlayout.widget.Group) bindings[25]
        , (com.google.android.material.button.MaterialButton) bindings[29]
        , (android.view.View) bindings[13]
        , (android.view.View) bindings[8]
        , (android.view.View) bindings[19]
        , (android.view.View) bindings[24]
        , (android.widget.TextView) bindings[27]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
        , (android.widget.TextView) bindings[26]
        , (com.google.android.material.button.MaterialButton) bindings[11]
        , (android.widget.TextView) bindings[10]
        , (com.google.android.material.button.MaterialButton) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (androidx.constraintlayout.widget.Group) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (android.widget.TextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
        , (android.widget.TextView) bindings[9]
        , (android.widget.ScrollView) bindings[2]
        , (com.google.android.material.button.MaterialButton) bindings[30]
        , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
        , (com.google.android.material.button.MaterialButton) bindings[23]
        , (android.widget.TextView) bindings[21]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
        , (android.widget.TextView) bindings[20]
        );
    // The root has no entry in sViewsWithIds, so it is not a public field; it is kept here from
    // slot 0.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the layout marker tag on the root before setRootTag attaches this binding to it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The lock keeps this write and the clear in executeBindings from racing when
        // invalidateAll comes from another thread.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero value, including the initial -1, means a rebind is still owed.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // With no variables declared, nothing is kept, and every id is answered with true.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Zero local fields are observed (the constructor passes 0), so no change needs a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // No expressions exist, so binding consists only of resetting the dirty flags.
        mDirtyFlags = 0;
    }
  }
}
