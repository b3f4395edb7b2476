/*
 * Binds the discount-details dialog by mapping the inflated layout into an array of views and
 * tracking pending work in a two-bit dirty mask. It copies three DiscountData strings into text
 * views when a rebind runs. setDiscount and invalidateAll set bits under the object's lock and
 * request a rebind; executeBindings later reads and clears the mask under the same lock, then
 * updates views outside it. Only dealCode and the two additional-condition views are written; the
 * other eight TextViews are exposed but never set here.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.renbedor.android.R;
import com.renbedor.android.discounts.viewing_function.DiscountData;

public class DialogDiscountDetailsBindingImpl extends DialogDiscountDetailsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps layout ids to array slots 4 to 11; slots 0 to 3 (the root and the three written
   * TextViews) have no entry here.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.deal_allocation_title, 4);
    sViewsWithIds.put(R.id.deal_allocation, 5);
    sViewsWithIds.put(R.id.assigned_accounts_label, 6);
    sViewsWithIds.put(R.id.assigned_accounts_value, 7);
    sViewsWithIds.put(R.id.assigned_account_classification_label, 8);
    sViewsWithIds.put(R.id.assigned_account_classification_value, 9);
    sViewsWithIds.put(R.id.assigned_branch_label, 10);
    sViewsWithIds.put(R.id.assigned_branch_value, 11);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public DialogDiscountDetailsBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 12 is the array size: slot 0 for the root plus slots 1 to 11 for the TextViews.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  @SuppressWarnings("unchecked")
  private DialogDiscountDetailsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the superclass parameter order, not the slot order; for example, slot 8
    // becomes assignedAccountClassificationLabel and slot 1 becomes dealCode.
    super(bindingComponent, root, 0
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    // Clears the tags on the slot 0 to 3 views after mapBindings has located them.
    this.dealCode.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.textAdditionalConditionLabel.setTag(null);
    this.textAdditionalConditionValue.setTag(null);
    // Tags the root with this binding so it can be found again from the view.
    setRootTag(root);
    // Forces a first pass, so with mDiscount still null the three text views receive null text.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the mask; 0x2 alone is enough because executeBindings tests 0x3, which
        // includes this bit.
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
    // 10 is the id of the "discount" variable
    if (10 == variableId) {
      // A non-DiscountData object passed with this id throws ClassCastException.
      setDiscount((DiscountData) variable);
    }
    else {
      // Unknown ids are reported back as unhandled rather than thrown on.
      variableSet = false;
    }
    return variableSet;
  }

  public void setDiscount(@Nullable DiscountData Discount) {
    this.mDiscount = Discount;
    synchronized(this) {
      // ORs in bit 0x1 so a pending invalidate bit survives; for example, 0x2 becomes 0x3.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observable local fields (count 0), so no field change needs handling.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing in one locked step means a setDiscount during the view updates sets a
    // fresh bit for another pass and is not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String discountDiscountType = null;
    String discountAdditionalConditionLabel = null;
    // Read once so all three strings come from the same object.
    DiscountData discount = mDiscount;
    String discountDiscountTypeLabel = null;

    // After construction the mask is 0x2, and 0x2 & 0x3 is nonzero, so the getters run; with a
    // null discount the three strings stay null.
    if ((dirtyFlags & 0x3L) != 0) {



                if (discount != null) {
                    // read discount.additionalConditionLabel
                    discountAdditionalConditionLabel = discount.getAdditionalConditionLabel();
                    // read discount.discountTypeLabel
                    discountDiscountTypeLabel = discount.getDiscountTypeLabel();
                    // read discount.discountType
                    discountDiscountType = discount.getDiscountType();
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // discountTypeLabel fills textAdditionalConditionLabel, and additionalConditionLabel fills
      // textAdditionalConditionValue.
      TextViewBindingAdapter.setText(this.dealCode, discountDiscountType);
      TextViewBindingAdapter.setText(this.textAdditionalConditionLabel, discountDiscountTypeLabel);
      TextViewBindingAdapter.setText(this.textAdditionalConditionValue, discountAdditionalConditionLabel);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): discount
      flag 1 (0x2L): null
    flag mapping end*/
}
