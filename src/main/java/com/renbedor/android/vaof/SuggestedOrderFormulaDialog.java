/*
 * Shows the figures behind one product's suggested order for a chosen basis, visit range and unit.
 * make stores the inputs, and onSaveInstanceState and onCreateDialog carry them across recreation.
 * onCreateDialog picks the unit labels and totals current trade inventory through UomUtils and the
 * database. It then fills the text views for the selected basis and shows or hides them.
 * twoDecimalFormat and decimalFormat turn marker values into N/A.
 */
package com.renbedor.android.vaof;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.UomUtils;

public class SuggestedOrderFormulaDialog extends DialogFragment {

    private static final String EXTRA_PRODUCT = "product";
    private static final String EXTRA_BASED_ON = "based_on";
    private static final String EXTRA_VISIT = "visit";
    private static final String EXTRA_UOM = "uom";
    /**
     * Basis and visit codes match the indices SuggestedOrderFilterDialog produces: basis 0 to 3,
     * and visit 0 for all visits.
     */
    private static final int ALL_VISIT = 0;
    private static final int BASED_ON_SALES_ORDER = 2;
    private static final int BASED_ON_INVOICED_SALES = 1;
    private static final int BASED_ON_INVENTORY_AND_DELIVERIES = 0;
    private static final int BASED_ON_TARGET_PER_BRANCH = 3;
    /**
     * Any unit value other than 0 selects the biggest-unit figures.
     */
    private static final int SMALLEST_UOM = 0;
    private VaofProduct mProduct;
    private int mSelectedBasedOn, mSelectedVisit, mSelectedUom;
    private TextView mTitle;
    private TextView mBeginningInv;
    private TextView mEndingInv;
    private TextView mTransferIn;
    private TextView mTransferOut;
    private TextView mDaysElapse;
    private TextView mUom;
    private TextView mUomConversion;
    private TextView mBeginningInvTitle;
    private TextView mEndingInvTitle;
    private TextView mTransferInTitle;
    private TextView mTransferOutTitle;
    private TextView mBookingSalesOrderTitle;
    private TextView mEndingDate;
    private TextView mBeginningDate;
    private TextView mSalesOrderInfo;
    /**
     * Unit labels and conversion text, set in onCreateDialog from the product's unit list.
     */
    private String smallestUom;
    private String biggestUom;
    private String smallestUomConversion;
    private String biggestUomConversion;
    private TextView mBranchSales, mActualSales, mSellingDays;

    private LinearLayout mLinearLayout;
    private LinearLayout mPerBranchLayout;

    /**
     * Recreation by the framework goes through this constructor, and the fields are then restored
     * from the saved bundle.
     */
    public SuggestedOrderFormulaDialog() {
    }

    /**
     * Build instances here, because onCreateDialog reads mProduct when there is no saved state and
     * cannot work with a null product.
     */
    public static SuggestedOrderFormulaDialog make(VaofProduct product, int basedOn, int selectedVisit, int selectedUom) {
        SuggestedOrderFormulaDialog dialog = new SuggestedOrderFormulaDialog();
        dialog.mProduct = product;
        dialog.mSelectedBasedOn = basedOn;
        dialog.mSelectedVisit = selectedVisit;
        dialog.mSelectedUom = selectedUom;
        return dialog;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The product, basis, visit and unit are saved so recreation shows the same figures.
        outState.putParcelable(EXTRA_PRODUCT, mProduct);
        outState.putInt(EXTRA_BASED_ON, mSelectedBasedOn);
        outState.putInt(EXTRA_VISIT, mSelectedVisit);
        outState.putInt(EXTRA_UOM, mSelectedUom);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // After recreation the bundle values replace the fields, and each int keeps its current
        // value if its key is absent.
        if (savedInstanceState != null) {
            mProduct = savedInstanceState.getParcelable(EXTRA_PRODUCT);
            mSelectedBasedOn = savedInstanceState.getInt(EXTRA_BASED_ON, mSelectedBasedOn);
            mSelectedVisit = savedInstanceState.getInt(EXTRA_VISIT, mSelectedVisit);
            mSelectedUom = savedInstanceState.getInt(EXTRA_UOM, mSelectedUom);
        }

        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_vaof_suggested_formula, null);

        init(view);
        // Target per branch uses its own layout and every other basis uses the general one, and
        // only that layout is made visible here.
        if (mSelectedBasedOn == BASED_ON_TARGET_PER_BRANCH) {
            mPerBranchLayout.setVisibility(View.VISIBLE);
        } else {
            mLinearLayout.setVisibility(View.VISIBLE);
        }

        // Each pass overwrites the same fields, so only the last pass counts: smallestUom ends as
        // the first unit and biggestUom as the last. This relies on the list being ordered
        // smallest first, and with one unit both labels are the same.
        for (int q = 0; q < mProduct.uoms.size(); q++){

            smallestUom = mProduct.uoms.get(0).unitOfMeasure;
            biggestUom = mProduct.uoms.get(q).unitOfMeasure;

            smallestUomConversion = mProduct.uoms.get(0).conversionFactor + " " + smallestUom + " = " + mProduct.uoms.get(0).conversionFactor + " " + mProduct.uoms.get(0).conversionTo;
            biggestUomConversion = mProduct.uoms.get(0).conversionFactor + " " + biggestUom + " = " + mProduct.uoms.get(q).conversionFactor + " " + mProduct.uoms.get(q).conversionTo;

        }
        // The title and unit lines are filled for every basis.
        mTitle.setText(mProduct.name);
        mUom.setText(mSelectedUom == SMALLEST_UOM? smallestUom: biggestUom);
        mUomConversion.setText(mSelectedUom == SMALLEST_UOM? smallestUomConversion: biggestUomConversion);

        // smallEnd adds up each unit's trade inventory converted to the smallest unit, using the
        // second value of the pair UomUtils returns. An inventory of -1 counts as 0.
        SQLiteDatabase db = RenbedorDatabase.getInstance(getContext()).getWritableDatabase();
        double smallEnd = 0;

        for (VaofProductUnitOfMeasure unitOfMeasure : mProduct.uoms){
            smallEnd += UomUtils.getSmallestConversion3(mProduct.itemCode, unitOfMeasure.tradeInventory.doubleValue() == -1 ? 0 : unitOfMeasure.tradeInventory.doubleValue(), unitOfMeasure.unitOfMeasure, db).second;
        }

        // Expresses the total in the last, biggest unit, e.g. 48 smallest units with a last
        // conversion factor of 24 gives 2.0. The unit list must hold at least one entry, or
        // get(size - 1) throws.
        double bigEnd = smallEnd/mProduct.uoms.get(mProduct.uoms.size() - 1).conversionFactor.doubleValue();

        // Inventory and deliveries uses figures already stored on the product, taking the big
        // variants when the biggest unit is selected, and shows beginning, ending, transfer in and
        // transfer out.
        if (mSelectedBasedOn == BASED_ON_INVENTORY_AND_DELIVERIES) {

            mBeginningDate.setText(mProduct.beginningInventoryDate);
            mEndingDate.setText(mProduct.endingInventoryDate);
            mBeginningInv.setText(twoDecimalFormat(mSelectedUom == SMALLEST_UOM? mProduct.beginningInventory: mProduct.bigBeginningInventory));
            mEndingInv.setText(twoDecimalFormat(mSelectedUom == SMALLEST_UOM? mProduct.endingInventory: mProduct.bigEndingInventory));
            mTransferIn.setText(twoDecimalFormat(mSelectedUom == SMALLEST_UOM? mProduct.transferIn: mProduct.bigTransferIn));
            mTransferOut.setText(twoDecimalFormat(mSelectedUom == SMALLEST_UOM? mProduct.transferOut: mProduct.bigTransferOut));

            // Days elapsed shows N/A only when both dates are missing, and if either date is
            // present daysElapse is shown.
            if (mProduct.beginningInventoryDate == null && mProduct.endingInventoryDate == null) {
                if (mProduct.beginningInventoryDate != null && mProduct.endingInventoryDate != null) {
                    mDaysElapse.setText("N/A");
                } else {
                    mDaysElapse.setText("N/A");
                }
            } else {
                mDaysElapse.setText(String.valueOf(mProduct.daysElapse));
            }

            mBeginningInvTitle.setVisibility(View.VISIBLE);
            mBeginningInv.setVisibility(View.VISIBLE);
            mTransferInTitle.setVisibility(View.VISIBLE);
            mTransferOutTitle.setVisibility(View.VISIBLE);
            mTransferIn.setVisibility(View.VISIBLE);
            mTransferOut.setVisibility(View.VISIBLE);
            mBookingSalesOrderTitle.setVisibility(View.GONE);
            mSalesOrderInfo.setVisibility(View.GONE);

        } else if (mSelectedBasedOn == BASED_ON_INVOICED_SALES) {

            // Invoiced sales takes its dates and day count from the all-visits or
            // visits-with-sales fields, depending on mSelectedVisit.
            mBeginningDate.setText(mSelectedVisit == ALL_VISIT? mProduct.allVisitBegDate: mProduct.visitSaleBegDate);
            mEndingDate.setText(mSelectedVisit == ALL_VISIT? mProduct.allVisitEndDate: mProduct.visitSaleEndDate);
            mTransferIn.setText(twoDecimalFormat(mSelectedUom == SMALLEST_UOM? mProduct.basedOnSaleTransferIn: mProduct.basedOnSaleBiggestTransferIn));

            if (mSelectedVisit == ALL_VISIT) {
                if (mProduct.allVisitBegDate == null && mProduct.allVisitEndDate == null) {
                    mDaysElapse.setText("N/A");
                } else {
                    mDaysElapse.setText(String.valueOf(mProduct.allVisitCount));
                }
            } else {
                if (mProduct.visitSaleBegDate == null && mProduct.visitSaleEndDate == null) {
                    mDaysElapse.setText("N/A");
                } else {
                    mDaysElapse.setText(String.valueOf(mProduct.visitWithSalesCount));
                }
            }
            // The ending slot is relabelled to show the current trade inventory computed above
            // instead of a stored ending inventory.
            mEndingInvTitle.setText("Current Trade Inventory");
            // decimalFormat shows N/A only when the value is exactly -1.0.
            mEndingInv.setText(mSelectedUom == SMALLEST_UOM? decimalFormat(smallEnd): decimalFormat(bigEnd));

            mBeginningInvTitle.setVisibility(View.GONE);
            mBeginningInv.setVisibility(View.GONE);
            mTransferInTitle.setVisibility(View.VISIBLE);
            mTransferOutTitle.setVisibility(View.GONE);
            mTransferIn.setVisibility(View.VISIBLE);
            mTransferOut.setVisibility(View.GONE);
            mBookingSalesOrderTitle.setVisibility(View.GONE);
            mSalesOrderInfo.setVisibility(View.GONE);

        }else if (mSelectedBasedOn == BASED_ON_SALES_ORDER) {

            // Sales order splits by visit range in the same way, but shows the sales order
            // quantity in place of the transfer figures, which are hidden.
            mBeginningDate.setText(mSelectedVisit == ALL_VISIT? mProduct.beginningDateSalesOrderAllVisit: mProduct.beginningDateSalesOrderVisitWithSales);
            mEndingDate.setText(mSelectedVisit == ALL_VISIT? mProduct.endingDateSalesOrderAllVisit: mProduct.endingDateSalesOrderVisitWithSales);

            if (mSelectedVisit == ALL_VISIT) {

                mSalesOrderInfo.setText(twoDecimalFormat(mSelectedUom == SMALLEST_UOM? mProduct.salesOrderAllVisit: mProduct.bigSalesOrderAllVisit));
                mEndingInv.setText(mSelectedUom == SMALLEST_UOM? decimalFormat(smallEnd): decimalFormat(bigEnd));

                if (mProduct.beginningDateSalesOrderAllVisit == null && mProduct.endingDateSalesOrderAllVisit == null) {
                    mDaysElapse.setText("N/A");
                } else {
                    mDaysElapse.setText(String.valueOf(mProduct.allVisitTimeElapsedSalesOrder));
                }

            }else{

                mSalesOrderInfo.setText(twoDecimalFormat(mSelectedUom == SMALLEST_UOM? mProduct.salesOrderVisitWithSales: mProduct.bigSalesOrderVisitWithSales));
                mEndingInv.setText(mSelectedUom == SMALLEST_UOM? decimalFormat(smallEnd): decimalFormat(bigEnd));

                if (mProduct.beginningDateSalesOrderVisitWithSales == null && mProduct.endingDateSalesOrderVisitWithSales == null) {
                    mDaysElapse.setText("N/A");
                } else {
                    mDaysElapse.setText(String.valueOf(mProduct.visitWithSalesTimeElapsedSalesOrder));
                }
            }

            mEndingInvTitle.setText("Current Trade Inventory");

            mBeginningInvTitle.setVisibility(View.GONE);
            mBeginningInv.setVisibility(View.GONE);
            mTransferOutTitle.setVisibility(View.GONE);
            mTransferOut.setVisibility(View.GONE);
            mTransferInTitle.setVisibility(View.GONE);
            mTransferIn.setVisibility(View.GONE);
            mBookingSalesOrderTitle.setVisibility(View.VISIBLE);
            mSalesOrderInfo.setVisibility(View.VISIBLE);

        } else if (mSelectedBasedOn == BASED_ON_TARGET_PER_BRANCH){
            // Branch target and selling days are always shown. Actual sales uses the value figure
            // when byValue is set, whatever the unit, and otherwise the smallest or biggest
            // quantity.
            mBranchSales.setText(String.format("%s",VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mProduct.branchTarget)));
            if (mProduct.byValue){
                mActualSales.setText(String.format(" %s",VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mProduct.actualSalesValue)));
            }else if (mSelectedUom == SMALLEST_UOM){
                mActualSales.setText(String.format("%s",VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mProduct.actualSalesSmallest)));
            }else {
                mActualSales.setText(String.format("%s",VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mProduct.actualSalesBiggest)));
            }
            mSellingDays.setText(String.format("%s",mProduct.sellingDays));
        }

        // No buttons are added, so the dialog only closes when it is dismissed.
        mBuilder.setView(view);
        return mBuilder.create();
    }

    private void init(View v) {
        mTitle = v.findViewById(R.id.txtTitle);
        mBeginningInvTitle = v.findViewById(R.id.txtBeginningInventoryTitle);
        mEndingInvTitle = v.findViewById(R.id.txtEndingInventoryTitle);
        mTransferInTitle = v.findViewById(R.id.txtTransferInTitle);
        mTransferOutTitle = v.findViewById(R.id.txtTransferOutTitle);
        mBookingSalesOrderTitle = v.findViewById(R.id.txtSalesOrderTitles);
        mBeginningDate = v.findViewById(R.id.txtBeginningDate);
        mEndingDate = v.findViewById(R.id.txtEndingDate);
        mBeginningInv = v.findViewById(R.id.txtBeginningInventory);
        mEndingInv = v.findViewById(R.id.txtEndingInventory);
        mTransferIn = v.findViewById(R.id.txtTransferIn);
        mTransferOut = v.findViewById(R.id.txtTransferOut);
        mDaysElapse = v.findViewById(R.id.txtDaysElapse);
        mUom = v.findViewById(R.id.txtUom);
        mUomConversion = v.findViewById(R.id.txtUomConversion);
        mSalesOrderInfo = v.findViewById(R.id.txtSalesOrder);
        mBranchSales = v.findViewById(R.id.branch_sales);
        mActualSales = v.findViewById(R.id.actual_sales);
        mSellingDays = v.findViewById(R.id.selling_days);
        mLinearLayout = v.findViewById(R.id.linear_layout);
        mPerBranchLayout = v.findViewById(R.id.per_branch_linear_layout);
    }

    /**
     * -2.0 marks a missing figure, e.g. twoDecimalFormat(-2.0) gives N/A, while any other value,
     * including -1.0, is formatted.
     */
    private String twoDecimalFormat(double value){
        return (value == -2.0? "N/A": VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(value));
    }
    /**
     * Uses -1.0 as its missing marker, unlike twoDecimalFormat, and formats the smallEnd and
     * bigEnd totals.
     */
    private String decimalFormat(double value){
        return (value == -1.0? "N/A": VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(value));
    }
}
