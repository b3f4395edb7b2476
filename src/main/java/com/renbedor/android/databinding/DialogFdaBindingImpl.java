/*
 * Binds the FDA dialog by resolving its root and three id-bearing views and routing the model
 * variable id to setModel. No view is filled from the model, so executeBindings only resets the
 * dirty mask.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.field_data_archive.model.Fda;

public class DialogFdaBindingImpl extends DialogFdaBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Fills slots 1 to 3; slot 0 is the root LinearLayout.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.text_info, 1);
    sViewsWithIds.put(R.id.image_container, 2);
    sViewsWithIds.put(R.id.image_list_layout, 3);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public DialogFdaBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 slots: the root plus the three id-bearing views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  @SuppressWarnings("unchecked")
  private DialogFdaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The order follows the superclass parameters: slot 2 is imageContainer, 3 is imageListLayout,
    // and 1 is textInfo.
    super(bindingComponent, root, 0
        , (HorizontalScrollView) bindings[2]
        , (LinearLayout) bindings[3]
        , (TextView) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only bit 0x2; bit 0x1 is the model's bit in the mapping below.
        mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
    // 22 is the id of the "model" variable
    if (22 == variableId) {
      // A non-Fda object passed with this id throws ClassCastException.
      setModel((Fda) variable);
    }
    else {
      // Other ids come back as unhandled.
      variableSet = false;
    }
    return variableSet;
  }

  public void setModel(@Nullable Fda Model) {
    // Stores the reference that getModel returns; executeBindings reads nothing from it.
    this.mModel = Model;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // With no view to update, clearing the mask under the lock ends the pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): null
    flag mapping end*/
}
