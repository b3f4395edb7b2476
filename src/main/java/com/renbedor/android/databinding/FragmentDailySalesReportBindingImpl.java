/*
 * Fills the daily sales report screen's text views from one DailySalesReportModel. setModel stores
 * the model, sets dirty bit 0x1 and asks for a rebind, and invalidateAll sets bit 0x2. Later,
 * executeBindings takes and clears the bits. If either bit was set, it reads every model getter,
 * formats each value into its string resource, parses the result as HTML and writes it to nine
 * text views. The dirty bits are the only state these methods share, and every access to them is
 * synchronized on this binding. Changes made inside the model after setModel are not watched, so
 * the texts refresh only on another setModel or invalidateAll.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class FragmentDailySalesReportBindingImpl extends FragmentDailySalesReportBinding {

    /**
     * There are no included layouts, so mapBindings creates no sub-bindings for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Gives binding slots 10 to 14 to views that have an id but no expression. Slots 0 to 9
        // are the tagged views cleared in the constructor, so all fifteen fit the slot count of 15
        // passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container_progress, 10);
        sViewsWithIds.put(R.id.scroll_view, 11);
        sViewsWithIds.put(R.id.container, 12);
        sViewsWithIds.put(R.id.table_container, 13);
        sViewsWithIds.put(R.id.footer_container, 14);
    }
    /**
     * Root layout, held in slot 0; no expression writes to it, but its tag is cleared like the
     * others.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 1, which shows the username formatted through R.string.dsr_username.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Slot 2, which shows the productive call count through R.string.dsr_productive_call.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Slot 3, which shows the extra call count through R.string.dsr_extra_call.
     */
    @NonNull
    private final android.widget.TextView mboundView3;

    public FragmentDailySalesReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root once and returns an array of 15 slots, filled by the
        // layout's tags and by sViewsWithIds; the private constructor then casts each slot to its
        // view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentDailySalesReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parent constructor's parameter order, so renumbering slots in
        // the layout means changing these indices. The 0 is the number of observed local fields,
        // which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ScrollView) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            );
        // mapBindings found the expression views by their tags; each tag is cleared once the view
        // is held in a field.
        this.deduction.setTag(null);
        this.discount.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.missCall.setTag(null);
        this.orderAmount.setTag(null);
        this.totalSales.setTag(null);
        this.unproductiveCall.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Marks everything dirty so the first pass fills all nine texts even before a model is
        // set; with no model, each text is its string resource formatted with empty values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the flags. This overwrites the all-ones starting value,
                // and bit 0x2 alone is enough to pass the 0x3 check in executeBindings (0x2 & 0x3
                // = 2).
                mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings instead of running it here, so several calls in
        // a row can share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means the texts may be stale; once executeBindings zeros the flags, this
            // returns false until the next setModel or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 22 is the only id accepted. Any other id changes nothing and returns false, so the
        // caller can tell the variable was not applied. A value of the wrong type for id 22 fails
        // the cast with ClassCastException.
        if (22 == variableId) {
            setModel((com.renbedor.android.daily_sales_report.model.DailySalesReportModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.renbedor.android.daily_sales_report.model.DailySalesReportModel Model) {
        // The model is stored before the bit is set, so the pass that the bit triggers reads this
        // model. Null is allowed and gives texts formatted with empty values.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners on this binding with id 22, the same id that
        // setVariable accepts.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are registered; a change inside the model
        // object never triggers a rebind on its own.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeros the bits in one locked step. A setModel that lands during this pass
        // sets fresh bits and requests another pass, so the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so every getter below runs on the same object even
        // if setModel is called meanwhile.
        com.renbedor.android.daily_sales_report.model.DailySalesReportModel model = mModel;
        java.math.BigDecimal modelTotalSales = null;
        java.math.BigDecimal modelOrderAmount = null;
        java.math.BigDecimal modelDiscount = null;
        android.text.Spanned usernameJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy = null;
        android.text.Spanned totalSalesJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy = null;
        java.math.BigDecimal modelDeduction = null;
        java.lang.Integer modelUnproductiveCall = null;
        java.lang.String modelUsername = null;
        java.lang.Integer modelProductiveCall = null;
        android.text.Spanned productiveCallJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy = null;
        android.text.Spanned unproductiveCallJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy = null;
        android.text.Spanned orderAmountJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy = null;
        android.text.Spanned missCallJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy = null;
        android.text.Spanned extraCallJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy = null;
        java.lang.Integer modelExtraCall = null;
        android.text.Spanned discountJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy = null;
        android.text.Spanned deductionJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy = null;
        java.lang.Integer modelMissCall = null;

        // The mask covers both bits. After only setModel, for example, the flags are 0x1 and 0x1 &
        // 0x3 = 1, so all nine texts are rebuilt; with no per-field bits, any change rebuilds
        // every text.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model every value stays null, and the format strings below still run
                // with empty text in place of each null value.
                if (model != null) {
                    // read model.totalSales
                    modelTotalSales = model.getTotalSales();
                    // read model.orderAmount
                    modelOrderAmount = model.getOrderAmount();
                    // read model.discount
                    modelDiscount = model.getDiscount();
                    // read model.deduction
                    modelDeduction = model.getDeduction();
                    // read model.unproductiveCall
                    modelUnproductiveCall = model.getUnproductiveCall();
                    // read model.username
                    modelUsername = model.getUsername();
                    // read model.productiveCall
                    modelProductiveCall = model.getProductiveCall();
                    // read model.extraCall
                    modelExtraCall = model.getExtraCall();
                    // read model.missCall
                    modelMissCall = model.getMissCall();
                }

            // Resources come from each target view. Every format call receives the model value, or
            // empty text when that value is null.
            String modelOrderAmountJavaLangObjectNullModelNullStringDsrOrderAmountModelOrderAmountJavaLangObjectEmptyString = orderAmount.getResources().getString(R.string.dsr_order_amount, modelOrderAmount == null ? "" : modelOrderAmount);
            String modelExtraCallJavaLangObjectNullModelNullStringDsrExtraCallModelExtraCallJavaLangObjectEmptyString = mboundView3.getResources().getString(R.string.dsr_extra_call, modelExtraCall == null ? "" : modelExtraCall);
            String modelUnproductiveCallJavaLangObjectNullModelNullStringDsrUnproductiveCallModelUnproductiveCallJavaLangObjectEmptyString = unproductiveCall.getResources().getString(R.string.dsr_unproductive_call, modelUnproductiveCall == null ? "" : modelUnproductiveCall);
            String modelUsernameJavaLangObjectNullModelNullStringDsrUsernameModelUsernameJavaLangObjectEmptyString = mboundView1.getResources().getString(R.string.dsr_username, modelUsername == null ? "" : modelUsername);
            String modelDeductionJavaLangObjectNullModelNullStringDsrDeductionModelDeductionJavaLangObjectEmptyString = deduction.getResources().getString(R.string.dsr_deduction, modelDeduction == null ? "" : modelDeduction);
            String modelTotalSalesJavaLangObjectNullModelNullStringDsrTotalSalesModelTotalSalesJavaLangObjectEmptyString = totalSales.getResources().getString(R.string.dsr_total_sales, modelTotalSales == null ? "" : modelTotalSales);
            String modelMissCallJavaLangObjectNullModelNullStringDsrMissCallModelMissCallJavaLangObjectEmptyString = missCall.getResources().getString(R.string.dsr_miss_call, modelMissCall == null ? "" : modelMissCall);
            String modelDiscountJavaLangObjectNullModelNullStringDsrDiscountModelDiscountJavaLangObjectEmptyString = discount.getResources().getString(R.string.dsr_discount, modelDiscount == null ? "" : modelDiscount);
            String modelProductiveCallJavaLangObjectNullModelNullStringDsrProductiveCallModelProductiveCallJavaLangObjectEmptyString = mboundView2.getResources().getString(R.string.dsr_productive_call, modelProductiveCall == null ? "" : modelProductiveCall);


                // Html.fromHtml parses each formatted string, so markup in the string resources
                // becomes styling. Values are inserted before parsing, so markup characters inside
                // a value, such as the username, are parsed as well.
                usernameJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy = android.text.Html.fromHtml(modelUsernameJavaLangObjectNullModelNullStringDsrUsernameModelUsernameJavaLangObjectEmptyString);
                totalSalesJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy = android.text.Html.fromHtml(modelTotalSalesJavaLangObjectNullModelNullStringDsrTotalSalesModelTotalSalesJavaLangObjectEmptyString);
                unproductiveCallJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy = android.text.Html.fromHtml(modelUnproductiveCallJavaLangObjectNullModelNullStringDsrUnproductiveCallModelUnproductiveCallJavaLangObjectEmptyString);
                productiveCallJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy = android.text.Html.fromHtml(modelProductiveCallJavaLangObjectNullModelNullStringDsrProductiveCallModelProductiveCallJavaLangObjectEmptyString);
                orderAmountJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy = android.text.Html.fromHtml(modelOrderAmountJavaLangObjectNullModelNullStringDsrOrderAmountModelOrderAmountJavaLangObjectEmptyString);
                extraCallJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy = android.text.Html.fromHtml(modelExtraCallJavaLangObjectNullModelNullStringDsrExtraCallModelExtraCallJavaLangObjectEmptyString);
                missCallJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy = android.text.Html.fromHtml(modelMissCallJavaLangObjectNullModelNullStringDsrMissCallModelMissCallJavaLangObjectEmptyString);
                discountJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy = android.text.Html.fromHtml(modelDiscountJavaLangObjectNullModelNullStringDsrDiscountModelDiscountJavaLangObjectEmptyString);
                deductionJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy = android.text.Html.fromHtml(modelDeductionJavaLangObjectNullModelNullStringDsrDeductionModelDeductionJavaLangObjectEmptyString);
        }
        // Same mask as the block above, so the texts are written only when they were just
        // computed; otherwise the Spanned locals would still be null.
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText returns early when the new text equals the current
            // one, so repeated passes with unchanged values do not reset the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deduction, (CharSequence) deductionJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discount, (CharSequence) discountJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, (CharSequence) usernameJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, (CharSequence) productiveCallJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, (CharSequence) extraCallJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.missCall, (CharSequence) missCallJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderAmount, (CharSequence) orderAmountJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalSales, (CharSequence) totalSalesJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unproductiveCall, (CharSequence) unproductiveCallJavaLangObjectNullModelNullStringModelJavaLangStringFromHtmlInt0HtmlModeLegacy);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
