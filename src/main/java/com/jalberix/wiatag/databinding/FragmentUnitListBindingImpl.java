/*
 * Fills the unit list binding from an inflated fragment_unit_list tree. The static table gives
 * seven view ids slots 1 to 7, and mapBindings collects eight views with the root at 0. The
 * private constructor casts the slots into the parent's fields, then tags the root and schedules a
 * first pass. With no variable or observable field, the only state is a single dirty bit under the
 * instance lock.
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
public class FragmentUnitListBindingImpl extends FragmentUnitListBinding {

  /**
   * Null because the layout includes no other layout.
   */
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the bindings array; slot 0 is the root, so the ids start at 1.
   */
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Each slot here must match an index in the super call; searchView is 2, so its argument reads
    // bindings[2].
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.topAppBar, 1);
    sViewsWithIds.put(R.id.searchView, 2);
    sViewsWithIds.put(R.id.unitsRecycler, 3);
    sViewsWithIds.put(R.id.nothingFoundGroup, 4);
    sViewsWithIds.put(R.id.createUnitButton, 5);
    sViewsWithIds.put(R.id.progressBar, 6);
    sViewsWithIds.put(R.id.alertsWarning, 7);
  }

  /**
   * Root from slot 0, held only so its tag can be cleared.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * Starts fully dirty so the first rebind always runs.
   */
  private long mDirtyFlags = -1L;

  public FragmentUnitListBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 8 is the root plus the id slots above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private FragmentUnitListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent's alphabetical parameters, so alertsWarning comes first although
    // it sits in slot 7, and createUnitButton reads slot 5.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[7]
        , (com.google.android.material.button.MaterialButton) bindings[5]
        , (androidx.constraintlayout.widget.Group) bindings[4]
        , (android.widget.ProgressBar) bindings[6]
        , (com.jalberix.wiatag.presentation.views.SearchView) bindings[2]
        , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        );
    // This root is a ConstraintLayout, unlike the FrameLayout roots of the other screens, and the
    // cast fails if its type changes.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's layout tag so it is not read as a layout marker again.
    this.mboundView0.setTag(null);
    // Attaches this binding to the root so a lookup from the view finds it.
    setRootTag(root);
    // Runs after all fields are set, because it schedules the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the initial -1L with the one bit in use.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Read under the lock that invalidateAll and executeBindings also hold.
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
    // No observable field is registered, so nothing triggers a rebind here.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // No view takes a bound value, so the pass only clears the bit, after which
        // hasPendingBindings returns false.
        mDirtyFlags = 0;
    }
  }
}
