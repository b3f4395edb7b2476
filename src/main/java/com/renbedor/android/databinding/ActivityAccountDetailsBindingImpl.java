package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renbedor.android.R;

public class ActivityAccountDetailsBindingImpl extends ActivityAccountDetailsBinding
{
  /**
   * Included layouts; this layout has none.
   */
  private static final IncludedLayouts sIncludes = null;

  /**
   * View id/value mappings.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The value is the slot in the views array that mapBindings fills. The private constructor
    // reads listView back from slot 1.
    sViewsWithIds.put(R.id.listView,1);
  }

  /**
   * Dirty flags; a nonzero value means a rebind is pending.
   */
  private long mDirtyFlags = -1;

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Constructor. It maps the views of the layout, then delegates to the private constructor.
   * @param bindingComponent The data binding component to use, may be null.
   * @param root The root view for this layout.
   */
  public ActivityAccountDetailsBindingImpl(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // There are 2 slots: slot 0 holds the root LinearLayout and slot 1 holds the list view. The
    // count must exceed every slot value in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2,sIncludes, sViewsWithIds));
  }

  /**
   * Private constructor. It delegates to the superclass constructor with the mapped views, then
   * sets up the root view.
   * @param bindingComponent The data binding component to use, may be null.
   * @param root The root view containing all the other views in the layout.
   * @param views The mapped views of the layout.
   */
  @SuppressWarnings("unchecked")
  private ActivityAccountDetailsBindingImpl(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root, @NonNull final Object[] views) {
    super(bindingComponent, root, 0
            , (ListView) views[1]
    );
    mboundView0 = (LinearLayout) views[0];
    // Clears the root's tag once mapping is done. setRootTag then ties this binding to the root
    // view.
    mboundView0.setTag(null);
    setRootTag(root);
    // Starts dirty so the first rebind runs after construction.
    invalidateAll();
  }

  @Override public void invalidateAll() {
    // Every read and write of the flags takes this object's lock, so callers on different threads
    // see consistent values.
    synchronized (this) {
      // Bit 0 is the only flag, because the layout has no variables or expressions.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  /**
   * There is nothing to bind. Clearing the flags makes hasPendingBindings false until the next
   * invalidateAll.
   */
  @Override protected void executeBindings()
  {
    synchronized (this) {
      this.mDirtyFlags = 0;
    }
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // The layout declares no variables; every id is accepted.
  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }
}
