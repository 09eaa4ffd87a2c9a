/*
 * Concrete binding for the widget-setting sheet. Its constructor looks up all twenty views once
 * through an id-to-slot table, casts the slots into the parent's fields, and marks the binding
 * dirty. The layout has no variables or observed fields, so one dirty-flag word is the only state:
 * invalidateAll sets it and requests a rebind, hasPendingBindings reads it, and executeBindings
 * only clears it and never touches a view.
 */
package com.jalberix.wiatag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.R;

public class FragmentBottomSheetDialogWidgetSettingBindingImpl extends FragmentBottomSheetDialogWidgetSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its index in the bindings array. Index 0 is the root
        // ConstraintLayout, so the twenty ids take indexes 1 through 20.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dragView, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.topDivider, 3);
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(R.id.widgetName, 5);
        sViewsWithIds.put(R.id.switchMaterial, 6);
        sViewsWithIds.put(R.id.inputLayout, 7);
        sViewsWithIds.put(R.id.inputLabel, 8);
        sViewsWithIds.put(R.id.inputEditText, 9);
        sViewsWithIds.put(R.id.switchField, 10);
        sViewsWithIds.put(R.id.widgetTypeLabel, 11);
        sViewsWithIds.put(R.id.smallView, 12);
        sViewsWithIds.put(R.id.smallIcon, 13);
        sViewsWithIds.put(R.id.smallContext, 14);
        sViewsWithIds.put(R.id.bigView, 15);
        sViewsWithIds.put(R.id.bigIcon, 16);
        sViewsWithIds.put(R.id.bigContext, 17);
        sViewsWithIds.put(R.id.inputContextOne, 18);
        sViewsWithIds.put(R.id.inputContextTwo, 19);
        sViewsWithIds.put(R.id.guideline, 20);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentBottomSheetDialogWidgetSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the size of the bindings array: the root plus twenty id-mapped views. Adding or
        // removing a view means changing this number and the table together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentBottomSheetDialogWidgetSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are matched to parameters by position, not by table order. For example, bigContext
        // is the first argument but comes from slot 17. The two SwitchCompat views come from slot
        // 10 for switchField and slot 6 for switchMaterial, and swapping those slots would still
        // compile.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (com.google.android.material.card.MaterialCardView) bindings[15]
            , (android.view.View) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.google.android.material.card.MaterialCardView) bindings[18]
            , (com.google.android.material.card.MaterialCardView) bindings[19]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (com.google.android.material.card.MaterialCardView) bindings[12]
            , (androidx.appcompat.widget.SwitchCompat) bindings[10]
            , (androidx.appcompat.widget.SwitchCompat) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // After this, setRootTag stores this binding on the root view so it can be found from that
        // view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag and requests a rebind, so executeBindings runs once after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One set bit is enough, because hasPendingBindings only tests whether the value
                // is nonzero.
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
        // Returns true for every id and value and stores nothing, since the layout has no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base was given a local field count of 0, so no observed field exists and nothing
        // here ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding step. hasPendingBindings then returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
