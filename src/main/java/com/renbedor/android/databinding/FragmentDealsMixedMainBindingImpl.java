/*
 * Concrete binding for the deals layout, with no variables of its own; it holds the root
 * LinearLayout, the included search toolbar binding and the table container. Its work is keeping
 * the toolbar sub-binding in step. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each forward to the toolbar. A whole-object change reported by the toolbar sets
 * dirty bit 0x1, and invalidateAll sets bit 0x2. executeBindings clears both bits and runs the
 * toolbar's bindings.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.renbedor.android.R;

public class FragmentDealsMixedMainBindingImpl extends FragmentDealsMixedMainBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Sized for the three binding slots: slot 0, the root, includes elements_search_toolbar, whose
    // binding goes into slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, new String[] {"elements_search_toolbar"}, new int[] {1}, new int[] {R.layout.elements_search_toolbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.table_container, 2);
  }
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces this with 0x2.
   */
  private  long mDirtyFlags = -1L;

  public FragmentDealsMixedMainBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentDealsMixedMainBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field: observed field 0 is the toolbar binding, which onFieldChange dispatches on.
    super(bindingComponent, root, 1
        , (ElementsSearchToolbarBinding) bindings[1]
        , (FrameLayout) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Makes the toolbar a child of this binding, so a rebind the toolbar requests is routed
    // through this one.
    setContainedBinding(this.searchToolbar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // Invalidates the toolbar too, so its own expressions are recomputed in the next pass.
    searchToolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the toolbar counts as pending here, even when this binding's own flags are
    // zero.
    if (searchToolbar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // There is nothing to store; every id is reported as set.
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the owner down so the toolbar observes with the same lifecycle owner as this binding.
    searchToolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeSearchToolbar((ElementsSearchToolbarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSearchToolbar(ElementsSearchToolbarBinding SearchToolbar, int fieldId) {
    // Only fieldId 0 sets bit 0x1 and returns true; any other id returns false and asks for no
    // rebind.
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
    synchronized(this) {
      // The flags are cleared without being read, because the only work in each pass is running
      // the toolbar's bindings.
      mDirtyFlags = 0;
    }
    executeBindingsOn(searchToolbar);
  }
  // dirty flag
  /* flag mapping
      flag 0 (0x1L): searchToolbar
      flag 1 (0x2L): null
  flag mapping end*/
}
