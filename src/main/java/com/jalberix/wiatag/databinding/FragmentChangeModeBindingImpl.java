/*
 * Concrete binding for fragment_change_mode: mapBindings walks the inflated tree once, puts each
 * view that has an id into a 37-slot array, and the private constructor casts those slots into the
 * parent's typed fields. The static sViewsWithIds table maps each view id to its slot, and slot 0
 * holds the root LinearLayout. No variable or observed field is handled, so the dirty-flag methods
 * only record whether a rebind is pending: invalidateAll sets mDirtyFlags to 1, hasPendingBindings
 * reports any non-zero value, and executeBindings clears it to 0 without touching a view.
 */
package com.jalberix.wiatag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.R;

public class FragmentChangeModeBindingImpl extends FragmentChangeModeBinding  {

    /**
     * Null because no included layouts are resolved; mapBindings receives it as is.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Key is a view id from R, value is the slot index in the bindings array, for example
     * R.id.locationButton maps to 36.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots start at 1 because slot 0 is taken by the root, which the private constructor
        // casts from bindings[0].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topAppBar, 1);
        sViewsWithIds.put(R.id.topDivider, 2);
        sViewsWithIds.put(R.id.liteModeCard, 3);
        sViewsWithIds.put(R.id.liteModeCircle, 4);
        sViewsWithIds.put(R.id.liteModeTitleText, 5);
        sViewsWithIds.put(R.id.liteModeDetailsText, 6);
        sViewsWithIds.put(R.id.liteModeDivider1, 7);
        sViewsWithIds.put(R.id.liteModeFeature1Text, 8);
        sViewsWithIds.put(R.id.liteModeDivider2, 9);
        sViewsWithIds.put(R.id.liteModeFeature2Text, 10);
        sViewsWithIds.put(R.id.liteModeTick1, 11);
        sViewsWithIds.put(R.id.liteModeTick2, 12);
        sViewsWithIds.put(R.id.standardModeCard, 13);
        sViewsWithIds.put(R.id.standardModeCircle, 14);
        sViewsWithIds.put(R.id.standardModeTitleText, 15);
        sViewsWithIds.put(R.id.standardModeDetailsText, 16);
        sViewsWithIds.put(R.id.standardDivider1, 17);
        sViewsWithIds.put(R.id.standardModeFeature1Text, 18);
        sViewsWithIds.put(R.id.standardDivider2, 19);
        sViewsWithIds.put(R.id.standardModeFeature2Text, 20);
        sViewsWithIds.put(R.id.standardTick1, 21);
        sViewsWithIds.put(R.id.standardTick2, 22);
        sViewsWithIds.put(R.id.customModeCard, 23);
        sViewsWithIds.put(R.id.customModeCircle, 24);
        sViewsWithIds.put(R.id.customModeTitleText, 25);
        sViewsWithIds.put(R.id.customModeDetailsText, 26);
        sViewsWithIds.put(R.id.customDivider1, 27);
        sViewsWithIds.put(R.id.customModeFeature1Text, 28);
        sViewsWithIds.put(R.id.customDivider2, 29);
        sViewsWithIds.put(R.id.customModeFeature2Text, 30);
        sViewsWithIds.put(R.id.customDivider3, 31);
        sViewsWithIds.put(R.id.customModeFeature3Text, 32);
        sViewsWithIds.put(R.id.customTick1, 33);
        sViewsWithIds.put(R.id.customTick2, 34);
        sViewsWithIds.put(R.id.customTick3, 35);
        sViewsWithIds.put(R.id.locationButton, 36);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Entry point used when the library creates this binding for an inflated or existing view; 37
     * is one more than the highest mapped slot 36, so every index cast below exists.
     */
    public FragmentChangeModeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    /**
     * Each argument casts one slot to the type the parent field declares; a ClassCastException
     * results if the view at that id has another type. A local field count of 0 matches
     * onFieldChange never handling a field.
     */
    private FragmentChangeModeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[31]
            , (com.google.android.material.card.MaterialCardView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[33]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[34]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[35]
            , (com.google.android.material.card.MaterialCardView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[36]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[19]
            , (com.google.android.material.card.MaterialCardView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (android.view.View) bindings[2]
            );
        // Slot 0 has no entry in sViewsWithIds; mapBindings fills it with the root.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag after mapping; setRootTag then records this binding on the
        // root so it can later be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind, so hasPendingBindings is true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked on this because hasPendingBindings and executeBindings read or write the same
        // flag under the same lock.
        synchronized(this) {
                // Bit 1 is the only flag used, as no variable or field has a flag of its own.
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
        // Ignores variableId and variable and reports true on every call.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered (count 0), so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing to 0 is the whole binding step; no view is updated, since no expression is
            // bound.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
