/*
 * Builds the concrete binding for the asset tracking layout. The public constructor maps the
 * inflated tree into a twelve-slot array, and the private one casts each slot to its field type
 * and passes the views to the superclass. It then clears the root's tag, stores this binding on
 * the root and marks the binding dirty. No variables or observed fields are handled, so
 * executeBindings only resets mDirtyFlags.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.widgets.RenbedorDropdownEditText;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FragmentAssetTrackingBindingImpl extends FragmentAssetTrackingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is the root. As an example, fab_asset_details gets 9, fab_track_asset 10 and
    // fab_expand_action 11. The constructor therefore passes bindings[9], bindings[11] and
    // bindings[10] in that order, to match the superclass parameters fabAssetDetails,
    // fabExpandAction and fabTrackAsset.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.search_and_filter_container, 1);
    sViewsWithIds.put(R.id.filter_by_button, 2);
    sViewsWithIds.put(R.id.search_auto_complete_text_view, 3);
    sViewsWithIds.put(R.id.search_button, 4);
    sViewsWithIds.put(R.id.rv_assets, 5);
    sViewsWithIds.put(R.id.table_container, 6);
    sViewsWithIds.put(R.id.progress_bar, 7);
    sViewsWithIds.put(R.id.txt_empty_list, 8);
    sViewsWithIds.put(R.id.fab_asset_details, 9);
    sViewsWithIds.put(R.id.fab_track_asset, 10);
    sViewsWithIds.put(R.id.fab_expand_action, 11);
  }

  /**
   * Starts with every bit set. The constructor's invalidateAll sets it to 1, and executeBindings
   * sets it back to 0.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final CoordinatorLayout mboundView0;

  public FragmentAssetTrackingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 12 is the root slot plus the highest mapped index, 11. Adding an id to
    // sViewsWithIds needs a larger count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private FragmentAssetTrackingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast throws ClassCastException if the view mapped at that slot has a different type in
    // the layout.
    super(bindingComponent, root, 0, (FloatingActionButton) bindings[9], (FloatingActionButton) bindings[11], (FloatingActionButton) bindings[10], (ImageButton) bindings[2], (ProgressBar) bindings[7], (RecyclerView) bindings[5], (RelativeLayout) bindings[1], (RenbedorDropdownEditText) bindings[3], (ImageButton) bindings[4], (FrameLayout) bindings[6], (TextView) bindings[8]);
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so it can later be looked up from that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings. Until it runs, hasPendingBindings returns true because the flag
    // is 1.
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
        // No variable id is recognised, so every call returns true without storing anything.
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
}
