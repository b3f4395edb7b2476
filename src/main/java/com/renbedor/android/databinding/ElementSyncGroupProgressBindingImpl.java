/*
 * Concrete binding for element_sync_group_progress. It maps the layout's 34 views into an array
 * and passes 33 of them to the parent constructor as fields. It also keeps the root LinearLayout
 * privately. The layout has no bound expressions, so the dirty-flag cycle only records that a
 * rebind is pending and then clears the flag.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ElementSyncGroupProgressBindingImpl extends ElementSyncGroupProgressBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array that mapBindings fills. Slot 0 is left
     * for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Filled once in the static initializer and shared by every instance.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.group_general_settings, 1);
        sViewsWithIds.put(R.id.progress_general_settings, 2);
        sViewsWithIds.put(R.id.image_status_general_settings, 3);
        sViewsWithIds.put(R.id.group_mcp, 4);
        sViewsWithIds.put(R.id.progress_mcp, 5);
        sViewsWithIds.put(R.id.image_status_mcp, 6);
        sViewsWithIds.put(R.id.group_products, 7);
        sViewsWithIds.put(R.id.progress_products, 8);
        sViewsWithIds.put(R.id.image_status_products, 9);
        sViewsWithIds.put(R.id.group_image_upload, 10);
        sViewsWithIds.put(R.id.progress_image_upload, 11);
        sViewsWithIds.put(R.id.image_status_image_upload, 12);
        sViewsWithIds.put(R.id.group_data_refresh, 13);
        sViewsWithIds.put(R.id.progress_data_refresh, 14);
        sViewsWithIds.put(R.id.image_status_data_refresh, 15);
        sViewsWithIds.put(R.id.group_deals_and_promotion, 16);
        sViewsWithIds.put(R.id.progress_deals, 17);
        sViewsWithIds.put(R.id.image_status_deals, 18);
        sViewsWithIds.put(R.id.group_discount, 19);
        sViewsWithIds.put(R.id.progress_discount, 20);
        sViewsWithIds.put(R.id.image_status_discount, 21);
        sViewsWithIds.put(R.id.group_schedule_and_visit, 22);
        sViewsWithIds.put(R.id.progress_schedules_and_visit, 23);
        sViewsWithIds.put(R.id.image_status_schedule_and_visit, 24);
        sViewsWithIds.put(R.id.group_quick_map, 25);
        sViewsWithIds.put(R.id.progress_quick_map, 26);
        sViewsWithIds.put(R.id.image_status_quick_map, 27);
        sViewsWithIds.put(R.id.group_others, 28);
        sViewsWithIds.put(R.id.progress_others, 29);
        sViewsWithIds.put(R.id.image_status_others, 30);
        sViewsWithIds.put(R.id.group_sync_logs, 31);
        sViewsWithIds.put(R.id.progress_sync_logs, 32);
        sViewsWithIds.put(R.id.image_status_sync_logs, 33);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ElementSyncGroupProgressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 slots: the root in slot 0 plus the 33 ids listed above, numbered 1 to 33.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private ElementSyncGroupProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, as nothing is observed. The casts follow the parent's
        // parameter order, not the slot order: bindings[13] (group_data_refresh) comes first
        // because groupDataRefresh is the first parameter, and bindings[1]
        // (group_general_settings) comes fourth.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ProgressBar) bindings[14]
            , (android.widget.ProgressBar) bindings[17]
            , (android.widget.ProgressBar) bindings[20]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.ProgressBar) bindings[29]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.ProgressBar) bindings[26]
            , (android.widget.ProgressBar) bindings[23]
            , (android.widget.ProgressBar) bindings[32]
            );
        // Slot 0 is the root view itself. It has no id in the map, so it is kept here rather than
        // in a public field.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapBindings has read it. setRootTag then stores this binding
        // on the root, so a later bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every field is set, so that a rebind never sees a half-built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0. The field starts with all bits set, and either value counts as
                // pending until executeBindings sets it to zero.
                mDirtyFlags = 0x1L;
        }
        // Asks the library to schedule executeBindings on the next frame, outside the lock.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock used by invalidateAll and executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores both arguments and returns true for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false: with zero local fields, nothing is observed, so no field change ever
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions are bound, so the only work is clearing the flags. After that,
        // hasPendingBindings returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
