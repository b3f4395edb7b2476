/*
 * Concrete binding for activity_ticket, which has no binding variables, so its work is finding
 * views and tracking a single dirty bit. The public constructor has mapBindings walk the inflated
 * tree into a 5-slot array, with the root at slot 0 and the four views with ids at slots 1 to 4.
 * The private constructor casts each slot into the field it fills. invalidateAll and
 * executeBindings set and clear the dirty bit under the instance lock.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

public class ActivityTicketBindingImpl extends ActivityTicketBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps each view id to its slot in the array that mapBindings fills; slot 0 is kept for the
   * root.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * -1 sets every bit, so hasPendingBindings reports true until the first executeBindings runs.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.search_view, 1);
    sViewsWithIds.put(R.id.rv_tickets, 2);
    sViewsWithIds.put(R.id.progress_bar, 3);
    sViewsWithIds.put(R.id.text_no_data_found, 4);
  }

  public ActivityTicketBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 slots: the root plus the four views listed in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActivityTicketBindingImpl(
      @NonNull DataBindingComponent bindingComponent,
      @NonNull View root,
      @NonNull Object[] bindings) {
    // Slots are passed in the order the base constructor expects; for example, slot 3
    // (progress_bar) becomes progressBar. The 0 means no observable fields are tracked.
    super(bindingComponent, root, 0
        , (ProgressBar) bindings[3]
        , (RecyclerView) bindings[2]
        , (SearchView) bindings[1]
        , (TextView) bindings[4]
    );


    // initialize view fields
    rootLayout = (RelativeLayout) bindings[0];
    // Clears the binding tag that mapBindings read, so the root's tag is free for other use.
    rootLayout.setTag(null);

    // set root to tag
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind; here that rebind only resets the flag.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for every id without storing anything, because this binding declares no
    // variables.
    return true;

  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    // No observable fields are registered, so a field change never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions to evaluate, so a pass only clears the pending state.
      mDirtyFlags = 0;
    }
  }
}
