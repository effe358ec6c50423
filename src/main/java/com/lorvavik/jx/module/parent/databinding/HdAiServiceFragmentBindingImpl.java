/*
 * Wires a FrameLayout-rooted view tree to its typed binding. The public constructor scans the tree
 * for the six ids listed below. The private constructor casts each found view and hands it to the
 * superclass, then tags the root and schedules a first bind. There are no variables or observed
 * fields, so the dirty-flag methods only record that a bind is due and clear it once it runs.
 */
package com.lorvavik.jx.module.parent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorvavik.jx.module.parent.R;

public class HdAiServiceFragmentBindingImpl extends HdAiServiceFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the array that mapBindings fills. Slot 0 is the root, so
        // slots 1 to 6 need an array of size 7, as passed below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading, 1);
        sViewsWithIds.put(R.id.errorLayout, 2);
        sViewsWithIds.put(R.id.dataLayout, 3);
        sViewsWithIds.put(R.id.rv_titles, 4);
        sViewsWithIds.put(R.id.rv_ai_service, 5);
        sViewsWithIds.put(R.id.fl_message_icon_container, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public HdAiServiceFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HdAiServiceFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order. The 0 is the count
        // of observed local fields, which matches onFieldChange never reporting a change.
        super(bindingComponent, root, 0
            , (com.lorvavik.jx.core.widget.dialog.SimpleLoadingProgressBar) bindings[1]
            , (com.lorvavik.ui.resouces.ui.CommonErrorPage) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks the root view with this binding so a later lookup on the same view finds this
        // instance instead of building another.
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
