/*
 * Concrete binding for the discount layout, with no variables of its own; it holds the root
 * LinearLayout, the included search toolbar binding, the table container, the no-data text and the
 * progress bar. The rest of the class keeps the toolbar sub-binding in step. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each forward to it. A whole-object
 * change from the toolbar sets dirty bit 0x1, and invalidateAll sets bit 0x2. executeBindings
 * clears both bits, then runs the toolbar's bindings.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.renbedor.android.R;

public class FragmentDiscountBindingImpl extends FragmentDiscountBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Sized for the five binding slots; slot 0, the root, includes elements_search_toolbar, whose
    // binding goes into slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, new String[] {"elements_search_toolbar"}, new int[] {1}, new int[] {R.layout.elements_search_toolbar});
    sViewsWithIds = new SparseIntArray();
    // The remaining slots hold views found by id: table container 2, no-data text 3 and progress
    // bar 4, matching the casts in the constructor.
    sViewsWithIds.put(R.id.table_container, 2);
    sViewsWithIds.put(R.id.text_no_data, 3);
    sViewsWithIds.put(R.id.progress_bar, 4);
  }
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Starts with every bit set; the constructor's invalidateAll overwrites it with 0x2.
   */
  private  long mDirtyFlags = -1L;

  public FragmentDiscountBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FragmentDiscountBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 is the count of observed fields, which is just the toolbar at local index 0.
    super(bindingComponent, root, 1
        , (ElementsSearchToolbarBinding) bindings[1]
        , (ProgressBar) bindings[4]
        , (FrameLayout) bindings[2]
        , (TextView) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Makes the toolbar a child of this binding, so rebinds the toolbar requests go through this
    // one.
    setContainedBinding(this.elementSearchToolbar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // Invalidates the toolbar as well, so its expressions are recomputed in the next pass.
    elementSearchToolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the toolbar keeps this returning true even after this binding's own flags
    // are zero.
    if (elementSearchToolbar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // There are no variables to store; every id is reported as set.
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The toolbar gets the same lifecycle owner as this binding.
    elementSearchToolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeElementSearchToolbar((ElementsSearchToolbarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeElementSearchToolbar(ElementsSearchToolbarBinding ElementSearchToolbar,
      int fieldId) {
    // Only fieldId 0 sets bit 0x1 and returns true; other ids return false and cause no rebind.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are cleared without being read, because running the toolbar's bindings is the
    // whole pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(elementSearchToolbar);
  }
  // dirty flag
  /* flag mapping
      flag 0 (0x1L): elementSearchToolbar
      flag 1 (0x2L): null
  flag mapping end*/
}
