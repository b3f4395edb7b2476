package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renbedor.android.R;
import com.google.android.material.textfield.TextInputEditText;

public class ActivityAddWorkPlanRequestBindingImpl extends ActivityAddWorkPlanRequestBinding {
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
    // These slot numbers must match the indexes cast in the private constructor.
    sViewsWithIds.put(R.id.workplan_request_date_picker,1);
    sViewsWithIds.put(R.id.text_area,2);
    sViewsWithIds.put(R.id.text_objective,3);
    sViewsWithIds.put(R.id.workplan_request_cancel_btn,4);
    sViewsWithIds.put(R.id.workplan_request_save_btn,5);
  }

  /**
   * Dirty flags; a nonzero value means a rebind is pending.
   */
  private long mDirtyFlags = -1;

  @NonNull
  private final RelativeLayout mboundView0;

  /**
   * Constructor. It maps the views of the layout, then delegates to the private constructor.
   * @param bindingComponent The data binding component to use, may be null.
   * @param root The root view for this layout.
   */
  public ActivityAddWorkPlanRequestBindingImpl(@Nullable final DataBindingComponent bindingComponent,
          @NonNull final View root) {
    // There are 6 slots: slot 0 holds the root and slots 1 to 5 hold the ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6,sIncludes, sViewsWithIds));
  }

  /**
   * Private constructor. It delegates to the superclass constructor with the mapped views, then
   * sets up the root view.
   * @param bindingComponent The data binding component to use, may be null.
   * @param root The root view containing all the other views in the layout.
   * @param views The mapped views of the layout.
   */
  @SuppressWarnings("unchecked")
  private ActivityAddWorkPlanRequestBindingImpl(@Nullable final DataBindingComponent bindingComponent,
          @NonNull final View root, @NonNull final Object[] views) {
    // No local fields are watched, which is why onFieldChange always returns false.
    super(bindingComponent, root, 0
            , (TextInputEditText) views[2]
            , (TextInputEditText) views[3]
            , (TextView) views[4]
            , (DatePicker) views[1]
            , (TextView) views[5]
    );
    mboundView0 = (RelativeLayout) views[0];
    // Clears the mapping tag. setRootTag then ties this binding to root.
    mboundView0.setTag(null);
    setRootTag(root);
    // Starts dirty so the first rebind runs.
    invalidateAll();
  }

  @Override public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * Returns true from construction until executeBindings runs. The flags start at -1 and
   * invalidateAll resets them to 1.
   */
  @Override public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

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
